/*
 * Runs one session action against a source's spider on a caller-supplied executor, then shuts that
 * executor down. Mode 0 calls trdLogin, and any other mode calls destroy. Both log exceptions
 * through ApiHolder.logError instead of rethrowing, so the shutdown always follows.
 */
package app.media.tasks;

import java.util.concurrent.ExecutorService;

import app.spider.SpiderApi;

public final class SourceSessionTask implements Runnable {

    /**
     * 0 selects trdLogin; every other value selects destroy.
     */
    public final int mode;
    public final String source;
    public final ExecutorService executor;

    public SourceSessionTask(String source, ExecutorService executor, int mode) {
        this.mode = mode;

        this.source = source;
        this.executor = executor;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                trdLogin(source, executor);
                break;
            default:
                destroy(source, executor);
                break;
        }
    }

    private static void destroy(String source, ExecutorService executor) {
        try {
            SpiderApi spider = ApiHolder.getSpider(source);
            spider.destroy();
        } catch (Exception e) {
            ApiHolder.logError(source, "destroy()=> ", e);
        }

        // SourceApi creates a dedicated executor for this task, so shutting it down once the
        // action ends releases its thread.
        executor.shutdownNow();
    }

    private static void trdLogin(String source, ExecutorService executor) {
        try {
            SpiderApi spider = ApiHolder.getSpider(source);
            spider.trdLogin();
        } catch (Exception e) {
            ApiHolder.logError(source, "trdLogin()=> ", e);
        }

        executor.shutdownNow();
    }
}

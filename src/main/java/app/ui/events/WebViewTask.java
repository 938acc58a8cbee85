/*
 * Runnable that, when run, calls PSWebView.pollVideoSource with the web view it was built with.
 */
package app.ui.events;

import com.bralevio.v2.view.PSWebView;

/**
 * 用于处理任务
 */
public final class WebViewTask implements Runnable {

    public final int index;

    public final PSWebView webView;

    public WebViewTask(PSWebView webView, int index) {
        this.index = index;
        this.webView = webView;
    }

    @Override
    public void run() {
        switch (index) {
            default:
                PSWebView.pollVideoSource(webView);
                break;
        }
    }
}

/*
 * Runnable handed to Downloader that reruns ModuleLoader.loadModule for one module with
 * downloading disabled, so a fetched file that still fails its checksum schedules no further
 * download.
 */
package app.module;

/**
 * 再次加载模块，不再触发下载
 */
public final class ModuleLoadTask implements Runnable {
    public final int kind;
    public final ModuleLoader loader;
    public final String siteKey, moduleName, url, md5;

    public ModuleLoadTask(ModuleLoader loader,String siteKey, String moduleName, String url, String md5, int kind) {
        this.kind = kind;
        this.loader = loader;
        this.siteKey = siteKey;
        this.moduleName = moduleName;
        this.url = url;
        this.md5 = md5;
    }

    @Override
    public final void run() {
        // kind is 0 for a checksum mismatch and 1 for a missing file, but both branches make the
        // same call.
        switch (kind) {
            case 0:
                loader.loadModule(siteKey, moduleName, url, md5, false);
                break;
            default:
                loader.loadModule(siteKey, moduleName, url, md5, false);
                break;
        }
    }
}

/*
 * Handles the reply with the spider module's entry. A null entry just runs onLoaded. Otherwise the
 * entry is saved to PlayLog, and onLoaded runs either at once or after Downloader fetches the
 * entry's url.
 */
package app.module;

import android.content.Context;

import com.bralevio.v2.model.SpiderEntity;

import java.io.File;

import app.config.AppConfig;
import app.config.PlayLog;
import app.net.JsonCallback;

/**
 * Stores the spider module's entry and downloads the module when its version changed or it is missing.
 */
public class SpiderLoaderCallback extends JsonCallback<SpiderEntity> {
    public final Runnable onLoaded;
    public final String modulePath;

    public SpiderLoaderCallback(Context context, Class<SpiderEntity> clazz, Runnable onLoaded, String modulePath) {
        super(context, clazz);
        this.onLoaded = onLoaded;
        this.modulePath = modulePath;
    }

    @Override
    public void onSuccess(SpiderEntity spider) {
        if (spider == null) {
            onLoaded.run();
            return;
        }
        // Both must hold: a jar with another version, or a matching version with no jar, is
        // downloaded again.
        boolean current = new File(modulePath, "module.jar").exists() && spider.version == AppConfig.getSpiderVersion();
        PlayLog.put("spiderEntity", spider);
        if (current) {
            onLoaded.run();
        } else {
            Downloader.download(spider.url, onLoaded);
        }
    }
}

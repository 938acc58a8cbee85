package app.module;

import android.content.Context;

import com.bralevio.v2.IApplication;

import dalvik.system.DexClassLoader;

import app.media.tasks.ErrorLogger;
import app.spider.CatSpider;
import app.util.LogUtils;

/**
 * Inits a CatVod jar: v1 through the jar's static com.github.catvod.spider.Init.init(Context).
 */
public class SpiderInitializer {

    public static void init(String siteKey, String moduleName, DexClassLoader loader) {
        try {
            Class<?> initClass = loader.loadClass("com.github.catvod.spider.Init");
            initClass.getMethod("init", Context.class).invoke(null, IApplication.instance);
            LogUtils.debug("TTT", "[ " + moduleName + "|" + siteKey + " ] spiderInitV1()=> ok！ ");
        } catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("[ " + moduleName + "|" + siteKey + " ] spiderInitV1()=> "), "TTT");
        }
    }

    /** A spider that works with the server is inited again with the source's ext. */
    public static void init(String key, String api, String ext) {
        try {
            CatSpider.get(key).spider.init(IApplication.instance, ext);
        } catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("[ " + api + "|" + key + " ] spiderInitServer()=> "), "TTT");
        }
    }
}

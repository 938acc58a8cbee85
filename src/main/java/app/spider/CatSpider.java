/*
 * Loads and caches one catvod Spider per source key from a jar named by the source definition, or
 * else by the system config. get() returns the shared instance and calls load() again while no
 * spider exists. load() fetches the jar through ModuleLoader, creates the spider class and
 * initialises it unless the source needs login; in that case handleTrdLogin() runs init() later.
 * Worker tasks call awaitLoaded() to poll for a jar that arrives after get().
 */
package app.spider;

import android.os.Handler;
import android.text.TextUtils;

import com.github.catvod.crawler.Spider;
import com.google.gson.Gson;
import com.bralevio.v2.IApplication;
import com.bralevio.v2.model.SourceDefine;

import dalvik.system.DexClassLoader;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ConcurrentHashMap;

import app.media.tasks.ErrorLogger;
import app.module.ModuleLoader;
import app.util.LogUtils;
import app.config.AppConfig;

public class CatSpider {
    public String key;
    public String fileName;
    public String api;
    public String ext;
    public Spider spider;
    public DexClassLoader loader;
    /**
     * Shared across threads; get() creates at most one instance per key under the class lock.
     */
    public static ConcurrentHashMap<String, CatSpider> spiders = new ConcurrentHashMap<>();
    /**
     * A no-argument Handler binds to the Looper of the thread that builds this object, so results
     * posted here run on that thread.
     */
    public Handler handler = new Handler();

    public CatSpider(String key) {
        this.key = key;
        load();
    }

    public static CatSpider get(String key) {
        CatSpider catSpider = spiders.get(key);
        if (catSpider == null) {
            synchronized (CatSpider.class) {
                catSpider = spiders.get(key);
                if (catSpider == null) {
                    catSpider = new CatSpider(key);
                    spiders.put(key, catSpider);
                }
            }
        }
        // A cached entry whose earlier load left spider null is loaded again on each get() until a
        // spider exists.
        if (catSpider.spider == null) {
            catSpider.load();
        }
        return catSpider;
    }

    public static CatSpider of(String key) {
        return get(key);
    }

    // A needLogin source's spider is inited by its third-party login.
    public final void handleTrdLogin() {
        awaitLoaded();
        if (spider != null) init();
    }

    // A jar fetched for the first time arrives after get(): a worker waits until ModuleLoadTask has loaded it.
    public final void awaitLoaded() {
        try {
            // Polls at most 150 times at 100 ms, about 15 seconds. It stops early once spider is
            // set, and does not wait when fileName is null because load() never resolved a jar
            // name.
            for (int i = 0; spider == null && fileName != null && i < 150; i++) {
                Thread.sleep(100);
                if (ModuleLoader.getInstance().loaders.containsKey(fileName)) load();
            }
        } catch (InterruptedException e) {
        }
    }

    public final void init() {
        try {
            SourceDefine define = AppConfig.getSourceDefine(key);
            SourceDefine.ExtraEntity extra = new Gson().fromJson(define.extra, SourceDefine.ExtraEntity.class);
            // A missing extra gives an empty ext, which spider.init receives along with the
            // application context.
            ext = extra == null ? "" : extra.trdExt;
            spider.init(IApplication.instance, ext);
        } catch (Exception e) {
            logError("init()=> ", e);
        }
    }

    public final void load() {
        SourceDefine define = AppConfig.getSourceDefine(key);
        if (define == null) {
            return;
        }
        try {
            String jar = AppConfig.getSystemConfig().trdSpider;
            if (!TextUtils.isEmpty(define.jar)) {
                jar = define.jar;
            }
            // jar is "url" or "url;md5;checksum"
            String[] arr = jar.split(";md5;");
            // Example: "dir/x.jar;md5;ab12" gives url "dir/x.jar", md5 "ab12" and fileName
            // "x.jar"; a jar without the separator leaves md5 empty.
            String url = arr[0];
            String md5 = arr.length > 1 ? arr[1].trim() : "";
            fileName = url.substring(url.lastIndexOf("/") + 1);
            loader = ModuleLoader.getInstance().loadModule(key, fileName, url, md5);
            // A null loader leaves spider null, so a later get() or awaitLoaded() tries again.
            if (loader == null) {
                return;
            }
            api = define.spiderApi;
            // Example: spiderApi "csp_Demo" loads the class Demo from the catvod spider package.
            String className = define.spiderApi.replace("csp_", "");
            Class moduleClass = loader.loadClass("com.github.catvod.spider." + className);
            spider = (Spider) moduleClass.newInstance();
            // Login-gated sources skip init here; handleTrdLogin() runs it after login.
            if (!define.needLogin) {
                init();
            }
        } catch (Exception e) {
            logError("load()=> ", e);
        }
    }

    /**
     * ClassNotFoundException goes to debug with its message, a reflective wrapper is unwrapped to
     * its target exception, and anything else goes to ErrorLogger.
     */
    public final void logError(String msg, Exception e) {
        String _msg = "[ catSpider:" + key + " ] " + msg;
        if (e instanceof ClassNotFoundException) {
            LogUtils.debug("CatSpider", _msg + e.getMessage());
        } else if (e instanceof InvocationTargetException) {
            InvocationTargetException exception = (InvocationTargetException) e;
            LogUtils.error("CatSpider", _msg + exception.getTargetException().toString());
        } else {
            ErrorLogger.logError(e, new StringBuilder(_msg), "CatSpider");
        }
    }
}

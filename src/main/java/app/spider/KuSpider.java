/*
 * Loads and caches one reflective spider module per source key from the shared module.jar. get()
 * returns the cached instance, creates it under the class lock when absent, and runs init() again
 * while moduleClass is null. The Ku*Task runnables then call the module through module and
 * moduleClass and post their results on handler.
 */
package app.spider;

import android.content.Context;
import android.os.Handler;

import com.bralevio.v2.IApplication;
import com.lib.model.RawEntity;

import dalvik.system.DexClassLoader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

import app.media.tasks.ErrorLogger;
import app.module.ModuleLoader;
import app.util.LogUtils;
import app.config.AppConfig;

public class KuSpider {
    public String key;
    public Object module;
    public Class moduleClass;

    public static ConcurrentHashMap<String, KuSpider> spiders = new ConcurrentHashMap<>();
    public Handler handler = new Handler();

    public KuSpider(String key) {
        this.key = key;
        init();
    }

    public static KuSpider get(String key) {
        KuSpider kuSpider = spiders.get(key);
        if (kuSpider == null) {
            synchronized (KuSpider.class) {
                kuSpider = spiders.get(key);
                if (kuSpider == null) {
                    kuSpider = new KuSpider(key);
                    spiders.put(key, kuSpider);
                }
            }
        }
        if (kuSpider.moduleClass == null) {
            kuSpider.init();
        }
        return kuSpider;
    }

    public static KuSpider of(String key) {
        return get(key);
    }

    public final void init() {
        RawEntity entity = AppConfig.getSourceDefine(key);
        if (entity != null) {
            try {
                ModuleLoader loader = ModuleLoader.getInstance();
                String rootName = "module.jar";
                // Every key uses the fixed module.jar; only the class chosen below differs.
                DexClassLoader classLoader = loader.loadModule(key, rootName, "", "");
                // Example: key "osp_demo" becomes class name "DEMO"; both prefixes are stripped
                // before upper-casing.
                String className = key.replace("osp_", "").replace("csp_", "").toUpperCase();
                moduleClass = classLoader.loadClass("com.bralevio.trd.spider." + className);
                module = moduleClass.newInstance();
                // The module must expose a public init(Context, String), which receives the
                // application context and the entity's raw data.
                Method method = moduleClass.getMethod("init", Context.class, String.class);
                method.setAccessible(true);
                method.invoke(module, IApplication.instance, entity.rawData);
            } catch (Exception e) {
                logError("init()=> ", e);
            }
        }
    }

    /**
     * Same routing as CatSpider's logger, except that the first two cases also print the stack
     * trace.
     */
    public final void logError(String msg, Exception e) {
        String _msg = "[ kuSpider:" + key + " ] " + msg;
        if (e instanceof ClassNotFoundException) {
            LogUtils.debug("KuSpider", _msg + e.getMessage());
            e.printStackTrace();
        } else if (e instanceof InvocationTargetException) {
            InvocationTargetException exception = (InvocationTargetException) e;
            LogUtils.error("KuSpider", _msg + exception.getTargetException().toString());
            e.printStackTrace();
        } else {
            ErrorLogger.logError(e, new StringBuilder(_msg), "KuSpider");
        }
    }
}

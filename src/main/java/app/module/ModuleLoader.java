/*
 * Loads plugin jars from the app's internal module directory into DexClassLoaders, caching one
 * loader per module name in a concurrent map held by a lazily created singleton. loadModule checks
 * the cache first, then verifies the file's MD5 when one is given. A missing or mismatched file
 * schedules a download whose ModuleLoadTask retries without downloading, and the current call
 * returns null. A file that passes is wrapped in a loader, and the module's own initialization
 * class is driven by reflection, chosen by module name and by the site's init version. The loader
 * is then cached.
 */
package app.module;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PathUtils;
import com.bralevio.v2.IApplication;
import com.bralevio.v2.model.SourceDefine;
import com.bralevio.v2.model.SpiderEntity;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.ConcurrentHashMap;

import app.config.AppConfig;
import app.media.tasks.ErrorLogger;
import app.util.LogUtils;

//模块加载器
public class ModuleLoader {
    /**
     * Keyed by module name only, so sites sharing a jar share one loader and the initialization
     * done for whichever site loaded it first.
     */
    public ConcurrentHashMap<String, DexClassLoader> loaders = new ConcurrentHashMap<>();
    public static volatile ModuleLoader instance;

    /**
     * Double-checked locking; the volatile field lets other threads see a fully constructed
     * instance once the first null check fails.
     */
    public static ModuleLoader getInstance() {
        if (instance == null) {
            synchronized (ModuleLoader.class) {
                if (instance == null) instance = new ModuleLoader();
            }
        }
        return instance;
    }

    public DexClassLoader loadModule(String siteKey, String moduleName, String url, String md5) {
        // The four-argument form permits a download when the file is missing or stale.
        return loadModule(siteKey, moduleName, url, md5, true);
    }

    public DexClassLoader loadModule(String siteKey, String moduleName, String url, String md5,boolean mayDownload) {
        DexClassLoader dexClassLoader = loaders.get(moduleName);
        // A cached loader skips the checksum and initialization entirely.
        if (dexClassLoader != null) return dexClassLoader;

        File module = new File(PathUtils.getInternalAppFilesPath() + "/module/", moduleName);
        if (module.exists()) {
            String fileMd5 = FileUtils.getFileMD5ToString(module);
            // An empty md5 disables the check, so any existing file is loaded; a mismatch returns
            // null even when no download is allowed or no url is given.
            if (!TextUtils.isEmpty(md5) && !fileMd5.equalsIgnoreCase(md5)) {
                if (mayDownload && !TextUtils.isEmpty(url)) {
                    Downloader.download(url, new ModuleLoadTask(this, siteKey, moduleName, url, md5, 0));
                }
            } else {
                String dexPath = module.getAbsolutePath();
                File dexOutputDir = IApplication.instance.getDir("dex", 0);
                File file = new File(dexPath);
                // Android 14 and later refuse dynamically loaded code files that are writable, so
                // the jar is marked read-only before the loader opens it.
                if (Build.VERSION.SDK_INT >= 34 && file.exists()) {
                    file.setReadOnly();
                }
                // The application class loader is the parent, so classes the module shares with
                // the app resolve to the app's copies.
                dexClassLoader = new DexClassLoader(dexPath, dexOutputDir.getAbsolutePath(), null, IApplication.instance.getClassLoader());
                // module.jar gets its own Init.init(context, config, "20000") call; every other
                // module goes through the init version selection below.
                if ("module.jar".equals(moduleName)) {
                    try {
                        Class<?> initClass = dexClassLoader.loadClass("com.bralevio.trd.Init");
                        if (initClass != null) {
                            SpiderEntity kuInit = AppConfig.getSpiderEntity();
                            initClass.getMethod("init", new Class[]{Context.class, String.class, String.class}).invoke(null, new Object[]{IApplication.instance, kuInit.config, "20000"});
                            LogUtils.debug("TTT", "kuInit ok！ ");
                        }
                    } catch (Exception e) {
                        ErrorLogger.logError(e, new StringBuilder("kuInit()=> "), "TTT");
                    }
                } else {
                    SpiderEntity spiderConfig = AppConfig.getSpiderEntity();
                    String spiderInitVersion = spiderConfig.trdInitType;
                    SourceDefine sourceDefine = AppConfig.getSourceDefine(siteKey);
                    // Precedence is the site's spider adapter version, then the site's
                    // spiderInitVersion, then the global trdInitType; a site with an empty adapter
                    // version and spiderInitVersion "v2" uses v2 even when the global value is
                    // "v3".
                    if (sourceDefine != null && sourceDefine.getSpiderAdapter() != null && !TextUtils.isEmpty(sourceDefine.getSpiderAdapter().spider_init_version)) {
                        spiderInitVersion = sourceDefine.getSpiderAdapter().spider_init_version;
                    } else if (sourceDefine != null && !TextUtils.isEmpty(sourceDefine.spiderInitVersion)) {
                        spiderInitVersion = sourceDefine.spiderInitVersion;
                    }
                    if ("v3".equals(spiderInitVersion)) {
                        Class<?> spInitClass = null;
                        Class<?> spInitLoaderClass = null;
                        Class<?> spDexNativeClass = null;
                        try {
                            // Lookups are kept apart from the wiring so a missing DexNative still
                            // lets the Init steps run, while a missing Init or Loader skips the
                            // wiring.
                            spInitClass = dexClassLoader.loadClass("com.github.catvod.spider.Init");
                            spInitLoaderClass = dexClassLoader.loadClass("com.github.catvod.spider.Init$Loader");
                            spDexNativeClass = dexClassLoader.loadClass("com.github.catvod.spider.DexNative");
                        } catch (Exception ex) {
                            LogUtils.error("TTT", "[ " + moduleName + "|" + siteKey + " ]" + " spiderInitV3()=> loadClass error " + ex.getMessage());
                        }
                        try {
                            if (!(spInitClass == null || spInitLoaderClass == null)) {
                                Object spInitObj = null;
                                // The Init instance is taken from the first static field of the
                                // Loader class whose type is Init, read with a null receiver.
                                Field[] loaderFields = spInitLoaderClass.getDeclaredFields();
                                for (Field field : loaderFields) {
                                    field.setAccessible(true);
                                    if (field.getType() == spInitClass) {
                                        spInitObj = field.get(null);
                                        break;
                                    }
                                }
                                if (spInitObj == null) {
                                    LogUtils.error("TTT", "[ " + moduleName + "|" + siteKey + " ]" + "  spiderInitV3()=> Could not find Init instance in class");
                                } else {
                                    Field[] initFields = spInitClass.getDeclaredFields();
                                    for (Field field : initFields) {
                                        field.setAccessible(true);
                                        // Only the first Application-typed field receives the app
                                        // instance.
                                        if (field.getType() == Application.class) {
                                            field.set(spInitObj, IApplication.instance);
                                            break;
                                        }
                                    }
                                    boolean setLoader = false;
                                    int fieldCount = initFields.length;
                                    int i = 0;
                                    // Fills the first DexClassLoader-typed field of Init with
                                    // DexNative.getLoader(app); if getLoader throws, the error is
                                    // logged and the search moves on to the next such field, and
                                    // nothing is set when DexNative is absent.
                                    while (true) {
                                        if (i >= fieldCount) {
                                            break;
                                        }
                                        Field loaderField = initFields[i];
                                        loaderField.setAccessible(true);
                                        if (loaderField.getType() != DexClassLoader.class || spDexNativeClass == null) {
                                        } else {
                                            try {
                                                loaderField.set(spInitObj, (DexClassLoader) spDexNativeClass.getMethod("getLoader", new Class[]{Object.class}).invoke(null, new Object[]{IApplication.instance}));
                                                setLoader = true;
                                                break;
                                            } catch (Exception e) {
                                                LogUtils.error("TTT", "[ " + moduleName + "|" + siteKey + " ]" + " spiderInitV3()=> getLoader error " + e.getMessage());
                                            }
                                        }
                                        i++;
                                    }
                                    // context() and loader() are read back only to log whether the
                                    // wiring took effect.
                                    Context spCtx = (Context) spInitClass.getMethod("context", new Class[0]).invoke(spInitObj, new Object[0]);
                                    LogUtils.debug("TTT", "[ " + moduleName + "|" + siteKey + " ]" + (spCtx == null ? " spiderInitV3()=> context=null! " : " spiderInitV3()=> init ok! "));
                                    if (setLoader) {
                                        DexClassLoader spLoader = (DexClassLoader) spInitClass.getMethod("loader", new Class[0]).invoke(spInitObj, new Object[0]);
                                        LogUtils.debug("TTT", "[ " + moduleName + "|" + siteKey + " ]" + (spLoader == null ? " spiderInitV3()=> loader=null! " : " spiderInitV3()=> loader ok! "));
                                    }
                                }
                            }
                        } catch (Exception e2) {
                            ErrorLogger.logError(e2, new StringBuilder("[ " + moduleName + "|" + siteKey + " ] " + "spiderInitV3()=> "), "TTT");
                        }
                    } else if ("v2".equals(spiderInitVersion)) {
                        try {
                            Class<?> cls = dexClassLoader.loadClass("com.github.catvod.spider.Init");
                            if (cls != null) {
                                // Unlike v3, each Application-typed field is set, on the object
                                // returned by the static get().
                                for (Field field : cls.getDeclaredFields()) {
                                    field.setAccessible(true);
                                    if (field.getType().equals(Application.class)) {
                                        field.set(cls.getMethod("get", new Class[0]).invoke(null, new Object[0]), IApplication.instance);
                                        LogUtils.debug("TTT", "spiderInitV2()=> ok！ ");
                                    }
                                }
                            }
                        } catch (Exception e3) {
                            ErrorLogger.logError(e3, new StringBuilder("[ " + moduleName + "|" + siteKey + " ] " + " spiderInitV2()=> "), "TTT");
                        }
                    } else {
                        // Any other or empty init version is handed to SpiderInitializer.
                        SpiderInitializer.init(siteKey, moduleName, dexClassLoader);
                    }
                }
                // The loader is cached even when initialization failed above, since those errors
                // are only logged; later calls get it from the cache with no second init attempt.
                loaders.put(moduleName, dexClassLoader);
            }
            return dexClassLoader;
        }
        // Reached only when the file is absent; the task carries kind 1, and null is returned
        // until a later call finds the downloaded file.
        if (mayDownload && !TextUtils.isEmpty(url)) {
            Downloader.download(url, new ModuleLoadTask(this, siteKey, moduleName, url, md5, 1));
        }
        return null;
    }
}

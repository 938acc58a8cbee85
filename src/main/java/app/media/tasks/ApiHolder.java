/*
 * Static entry points that decide, per source, whether a request goes to a spider script or to the
 * regular task path, and that start those tasks. Every check begins with AppConfig.getSourceDefine
 * and isSpiderSource, and isPySpider, isTrdRequired and hasSpiderMethod combine into isHandled.
 * listMedia and filterSeries do their work off the calling thread. Spider sources that expose the
 * method run on a new Thread, and the rest run on a fresh single-thread executor that is handed to
 * the task. filterSeries shares pendingCallbacks so that concurrent callers for one source wait on
 * a single lookup.
 */
package app.media.tasks;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bralevio.v2.model.MediaItemEntity;
import com.bralevio.v2.model.SeriesItemEntity;
import com.bralevio.v2.model.SourceDefine;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.config.AppConfig;
import app.net.JsonCallback;
import app.spider.KuBannerTask;
import app.spider.KuSpider;
import app.spider.PySpider;
import app.spider.SpiderApi;
import app.spider.SpiderApiAdapter;
import app.util.LogUtils;

public class ApiHolder {

    /**
     * Handler bound to the main looper, so runnables posted through it run on the UI thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Callbacks waiting on an in-flight filterSeries lookup, keyed by source; the caller that
     * creates the first entry for a source is the one that starts the lookup.
     */
    public static Map<String, List<JsonCallback>> pendingCallbacks = new HashMap<>();

    /**
     * Returns true only for the six listed method names on spider sources, and false otherwise.
     * trdLogin always requires it, details and search follow per-source flags, and play or destroy
     * require it unless spiderApi names a .py or .js script.
     */
    public static boolean isTrdRequired(String source, String methodName) {
        List<String> types = Arrays.asList("details", "play", "search", "sourceSearch", "trdLogin", "destroy");
        if (!types.contains(methodName)) return false;

        boolean required = false;
        SourceDefine define = AppConfig.getSourceDefine(source);
        // isSpiderSource runs first, so a source with no define returns false before
        // define.spiderApi is read; only spiderApi values starting with csp_ can require anything.
        if (isSpiderSource(source) && !TextUtils.isEmpty(define.spiderApi) && define.spiderApi.startsWith("csp_")) {
            if ("trdLogin".equals(methodName)) required = true; // 登录
            if ("details".equals(methodName)) {
                // The adapter's flag takes precedence; the define's own detail rule is read only
                // when no adapter is set, and a missing rule leaves false.
                if (define.getSpiderAdapter() != null) {
                    required = define.getSpiderAdapter().detail_with_trd;
                } else {
                    if (define.detail != null) required= define.detail.withTrd;
                }
            }
            if ("search".equals(methodName) || "sourceSearch".equals(methodName)) {
                // The same precedence applies to search: the adapter flag wins, then
                // define.search, and with neither the result stays false.
                if (define.getSpiderAdapter() != null) {
                    required = define.getSpiderAdapter().search_with_trd;
                } else {
                    if (define.search != null) required= define.search.withTrd;
                }
            }
            // Example: spiderApi csp_Foo with play gives true, while csp_Foo.py or csp_Foo.js
            // gives false; this check is case-sensitive, unlike isPySpider.
            if (("play".equals(methodName) || "destroy".equals(methodName))
                    && !define.spiderApi.contains(".py") && !define.spiderApi.contains(".js")) required = true;
        }
        return required;
    }

    /**
     * Python spider sources get one shared, initialized PySpider per source, and all other sources
     * get a new SpiderApiAdapter on every call.
     */
    public static SpiderApi getSpider(String source) {
        if (isPySpider(source)) {
            PySpider pySpider = PySpider.instances.get(source);
            if (pySpider == null) {
                // Double-checked creation under the class lock keeps one PySpider per source even
                // when threads race past the first null check.
                synchronized (PySpider.class) {
                    pySpider = PySpider.instances.get(source);
                    if (pySpider == null) {
                        pySpider = new PySpider(source);
                        PySpider.instances.put(source, pySpider);
                    }
                }
            }
            // Locking on the instance means only one thread calls initPython while module is still
            // null; later calls skip it.
            synchronized (pySpider) {
                if (pySpider.module == null) {
                    Log.d("TTT", "PySpider ensureInitialized!");
                    pySpider.initPython();
                }
            }

            return pySpider;
        }
        return new SpiderApiAdapter();
    }

    public static boolean hasSpiderMethod(String source, String method) {
        if (isSpiderSource(source)) {
            KuSpider kuSpider = KuSpider.get(source);
            boolean has = false;
            try {
                if (kuSpider.moduleClass != null) {
                    // hasMethod is looked up on the loaded module class by reflection and invoked
                    // on the module instance. A null moduleClass or any exception yields false,
                    // and the exception is logged through the spider.
                    Method hasMethod = kuSpider.moduleClass.getMethod("hasMethod", String.class);
                    hasMethod.setAccessible(true);
                    has = (Boolean) hasMethod.invoke(kuSpider.module, method);
                }
            } catch (Exception e) {
                kuSpider.logError("checkMethod()=> ", e);
                has = false;
            }
            if (has) return true;
        }
        return false;
    }

    public static void listMedia(String source, String type, String classify,
                                 String area, String year, String sort, int page, JsonCallback<MediaItemEntity> caller) {
        // Spider sources that expose list run the spider-backed ListTask on a new thread; the rest
        // run on a single-thread executor that is passed into the task along with the callback.
        if (hasSpiderMethod(source, "list")) {
            KuSpider kuSpider = KuSpider.get(source);
            new Thread(new ListTask(kuSpider, source, type, classify, area, year, sort, page, caller)).start();
        } else {
            ExecutorService fixedThreadPool = Executors.newSingleThreadExecutor();
            fixedThreadPool.submit(new ListTask(source, type, classify, area, year, sort, page, caller, fixedThreadPool));
        }
    }

    public static void filterSeries(String source, JsonCallback<SeriesItemEntity> caller) {
        if (hasSpiderMethod(source, "filter")) {
            KuSpider kuSpider = KuSpider.get(source);
            new Thread(new KuBannerTask(kuSpider, caller, 2)).start();
        } else {
            // The caller is registered before deciding whether to start work, so a size above one
            // means an earlier call for this source already started the lookup.
            List<JsonCallback> callers = pendingCallbacks.get(source);
            if (callers == null) callers = new ArrayList<>();
            callers.add(caller);
            pendingCallbacks.put(source, callers);
            // 已有请求在进行中，等待其结果
            if (callers.size() > 1) return;

            // The same mediaList instance is given both to the lookup task and to the FollowUpTask
            // it is paired with.
            List mediaList = new ArrayList<>();
            FollowUpTask onDone = new FollowUpTask(source, mediaList);
            ExecutorService fixedThreadPool = Executors.newSingleThreadExecutor();
            fixedThreadPool.submit(new SourceLookupTask(source, onDone, mediaList, fixedThreadPool));
        }
    }

    /**
     * Class-not-found goes out at debug level, invocation failures log the wrapped cause instead
     * of the wrapper, and everything else goes to ErrorLogger. The prefix is joined to the message
     * with no separator.
     */
    public static void logError(String source, String method, Exception e) {
        String prefix = "[ ApiHolder:" + source + " ] " + method;
        if (e instanceof ClassNotFoundException) {
            LogUtils.debug("ApiHolder", prefix + e.getMessage());
        } else if (e instanceof InvocationTargetException) {
            LogUtils.error("ApiHolder", prefix + ((InvocationTargetException) e).getTargetException().toString());
        } else {
            ErrorLogger.logError(e, new StringBuilder(prefix), "ApiHolder");
        }
    }

    // 是否Python爬虫
    public static boolean isPySpider(String source) {
        SourceDefine define = AppConfig.getSourceDefine(source);
        // The .py match is case-insensitive, so a script named main.PY counts too.
        return isSpiderSource(source) && !TextUtils.isEmpty(define.spiderApi) && define.spiderApi.toLowerCase().contains(".py");
    }

    public static boolean isHandled(String source, String method) {
        // && binds tighter than ||, so this is true for Python spiders, for spider sources whose
        // spiderApi contains .js in any case, when isTrdRequired holds, or when the spider module
        // reports the method.
        return isPySpider(source)
                || isSpiderSource(source) && !TextUtils.isEmpty(AppConfig.getSourceDefine(source).spiderApi)
                && AppConfig.getSourceDefine(source).spiderApi.toLowerCase().contains(".js") || isTrdRequired(source, method) || hasSpiderMethod(source, method);
    }

    public static boolean isSpiderSource(String source) {
        SourceDefine define = AppConfig.getSourceDefine(source);
        return define != null && "spider".equals(define.sourceType);
    }
}

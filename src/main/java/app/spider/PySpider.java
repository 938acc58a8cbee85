/*
 * Adapts a Python spider, run through Chaquopy, to the SpiderApi interface for one site.
 * initPython must run first. It starts the interpreter once per process, loads the Python module
 * app and creates the spider object from the site's spiderApi and a cache directory. It then
 * downloads the dependencies the spider lists and calls its init. Each SpiderApi method then calls
 * a function on that module with the spider object and string or JSON arguments and returns the
 * result as text, with list() filter keys translated through DataFormatApi and home content cached
 * per instance.
 */
package app.spider;

import android.os.Environment;
import android.text.TextUtils;

import com.blankj.utilcode.util.PathUtils;
import com.chaquo.python.PyObject;
import com.chaquo.python.Python;
import com.chaquo.python.android.AndroidPlatform;
import com.google.gson.Gson;
import com.bralevio.v2.IApplication;
import com.bralevio.v2.model.SourceDefine;
import com.bralevio.v2.utils.UrlUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import app.config.AppConfig;
import app.media.tasks.ErrorLogger;
import app.module.DataFormatApi;
import app.util.LogUtils;

public class PySpider implements SpiderApi {

    public static ConcurrentHashMap<String, PySpider> instances = new ConcurrentHashMap<>();
    public String siteKey;
    /**
     * Assigned by initPython; the methods below dereference module, so calling them before a
     * successful initPython throws.
     */
    public volatile PyObject spider;
    public volatile PyObject module;
    public Gson gson;
    public String cacheDir;
    /**
     * Once non-empty, this text is returned by getFilter without calling Python again.
     */
    public String homeCache;

    public PySpider(String siteKey) {
        this.siteKey = siteKey;
    }

    @Override
    public String search(int page, String key) {
        // The false flag and the page go positionally to searchContent; sourceSearch makes the
        // same call fixed at page 1.
        return module.callAttr("searchContent", spider, key, false, page).toString();
    }

    @Override
    public String sourceSearch(String keyword) {
        String res = module.callAttr("searchContent", spider, keyword, false, 1).toString();
        return res;
    }

    @Override
    public String getFilter() {
        if (!TextUtils.isEmpty(homeCache)) return homeCache;
        // String.valueOf turns a Python None result into the text "null", which is why that string
        // is checked alongside empty.
        String res = String.valueOf(module.callAttr("homeContent", spider, true));
        if (TextUtils.isEmpty(res) || "null".equals(res))
            res = String.valueOf(module.callAttr("homeVideoContent", spider));
        // When both calls come back empty the cache stays empty, so the next call queries Python
        // again.
        if (TextUtils.isEmpty(res) || "null".equals(res)) res = "";
        return homeCache = res;
    }

    @Override
    public String filterList(String id, String filter) {
        // Ignores id and filter and returns the home content.
        return getFilter();
    }

    @Override
    public void trdLogin() {

    }

    @Override
    public void destroy() {
        try {
            // Errors from the Python destroy are ignored.
            module.callAttr("destroy", spider);
        } catch (Exception e) {

        }
    }

    @Override
    public String play(String input) {
        String id = input;
        String flag = "";
        // Input of the form flag#id is split at the first '#', so "line1#ep#2" gives flag "line1"
        // and id "ep#2"; without '#' the whole input is the id and the flag is empty.
        if (input.contains("#")) {
            String[] parts = input.split("#", 2);
            flag = parts[0];
            id = parts[1];
        }
        // The last argument is always the empty JSON array "[]".
        String res = module.callAttr("playerContent", spider, flag, id, gson.toJson(Collections.emptyList())).toString();
        return res;
    }

    @Override
    public String details(String id) {
        ArrayList<String> filters = new ArrayList<>();
        filters.add(id);
        // The id is sent as a one-element JSON array, so "abc" becomes ["abc"].
        String res = module.callAttr("detailContent", spider, gson.toJson(filters)).toString();
        return res;
    }

    @Override
    public String list(String tid, String classify, String area, String year, String orderBy, int page) {
        // Only non-empty filters are added, each under the key DataFormatApi returns for this
        // site, and the map is passed as a JSON object.
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(classify))
            map.put(DataFormatApi.getFilterKey(siteKey, "classify"), classify);
        if (!TextUtils.isEmpty(area))
            map.put(DataFormatApi.getFilterKey(siteKey, "area"), area);
        if (!TextUtils.isEmpty(year))
            map.put(DataFormatApi.getFilterKey(siteKey, "year"), year);
        if (!TextUtils.isEmpty(orderBy))
            map.put(DataFormatApi.getFilterKey(siteKey, "sort"), orderBy);
        return module.callAttr("categoryContent", spider, tid, page, true, gson.toJson(map)).toString();
    }

    public final void downloadDependence(String url) {
        SourceDefine sourceDefine = AppConfig.getSourceDefine(siteKey);
        // The local file is named from the raw dependency name under cacheDir, before url is
        // defaulted.
        File file = new File(cacheDir, url);
        String spiderApi = sourceDefine.spiderApi;
        StringBuilder builder = new StringBuilder();
        if (spiderApi == null) spiderApi = "";
        if (url == null) url = "";
        // 以 spiderApi 为基准解析依赖地址
        int[] urlParts = UrlUtils.parseOffsets(url);
        String fullUrl;
        // A first offset other than -1 leaves url standing alone, only normalized; otherwise a
        // prefix of spiderApi is prepended, chosen by which of url's offsets are zero.
        if (urlParts[0] != -1) {
            builder.append(url);
            UrlUtils.normalizePath(builder, urlParts[1], urlParts[2]);
            fullUrl = builder.toString();
        } else {
            int[] baseParts = UrlUtils.parseOffsets(spiderApi);
            if (urlParts[3] == 0) {
                fullUrl = builder.append(spiderApi, 0, baseParts[3]).append(url).toString();
            } else if (urlParts[2] == 0) {
                fullUrl = builder.append(spiderApi, 0, baseParts[2]).append(url).toString();
            } else if (urlParts[1] != 0) {
                int start = baseParts[0] + 1;
                fullUrl = UrlUtils.normalizePath(builder.append(spiderApi, 0, start).append(url), urlParts[1] + start, start + urlParts[2]);
            } else if (url.charAt(urlParts[1]) == '/') {
                fullUrl = UrlUtils.normalizePath(builder.append(spiderApi, 0, baseParts[1]).append(url), baseParts[1], baseParts[1] + urlParts[2]);
            } else if (baseParts[0] + 2 < baseParts[1] && baseParts[1] == baseParts[2]) {
                fullUrl = UrlUtils.normalizePath(builder.append(spiderApi, 0, baseParts[1]).append('/').append(url), baseParts[1],
                        baseParts[1] + urlParts[2] + 1);
            } else {
                // Falls back to the base's directory: everything up to and including the last '/'
                // before baseParts[2], or up to baseParts[1] when no slash is found.
                int lastSlash = spiderApi.lastIndexOf('/', baseParts[2] - 1);
                int start;
                if (lastSlash == -1) {
                    start = baseParts[1];
                } else {
                    start = lastSlash + 1;
                }
                fullUrl = UrlUtils.normalizePath(builder.append(spiderApi, 0, start).append(url), baseParts[1], start + urlParts[2]);
            }
        }
        // The Python download function fetches fullUrl into the local file.
        module.callAttr("download", file.getAbsolutePath(), fullUrl);
    }

    public final void initPython() {
        try {
            SourceDefine define = AppConfig.getSourceDefine(siteKey);
            if (null != define) {
                // With external storage mounted the directory is the app's external cache plus
                // /py; otherwise the empty prefix leaves just the separator and py.
                cacheDir = new StringBuilder(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? PathUtils.getExternalAppCachePath() : "").append(File.separator).append("py").toString();
                File file = new File(cacheDir);
                if (!file.exists()) file.mkdirs();
                gson = new Gson();
                // The interpreter is started once per process and shared by all PySpider
                // instances.
                if (!Python.isStarted()) Python.start(new AndroidPlatform(IApplication.instance));
                module = Python.getInstance().getModule("app");
                spider = module.callAttr("spider", file.getAbsolutePath(), define.spiderApi);

                // A null extra or missing entity sends an empty string to init.
                SourceDefine.ExtraEntity extraEntity = new Gson().fromJson(define.extra, SourceDefine.ExtraEntity.class);
                PyObject obj = module.callAttr("getDependence", spider);
                // Dependencies are fetched before init, each name with .py appended, so they are
                // on disk when init runs.
                if (null != obj)
                    for (PyObject url : obj.asList()) {
                        downloadDependence(url + ".py");
                    }
                module.callAttr("init", spider, extraEntity != null ? extraEntity.trdExt : "");
            }
        } catch (Exception e) {
            String text ="[ PySpider:" + siteKey + " ] " +"init()=> ";
            // ClassNotFoundException is logged only at debug level; for InvocationTargetException
            // the wrapped exception is logged instead of the wrapper.
            if (e instanceof ClassNotFoundException)
                LogUtils.debug("PySpider", text + e.getMessage());
            else if (e instanceof InvocationTargetException) {
                InvocationTargetException it = (InvocationTargetException) e;
                LogUtils.error("PySpider", text + it.getTargetException().toString());
            } else {
                ErrorLogger.logError(e, new StringBuilder(text), "PySpider");
            }
        }
    }
}

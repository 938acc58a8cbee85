/*
 * Entry points for app-update checks, media search and third-party login, each choosing how a
 * source is served. For search and login, a source that ApiHolder reports as handled goes to a
 * spider: a KuSpider task, a CatSpider task, or an ApiHolder-based task on its own single-thread
 * executor. Other sources go over HTTP. Search builds a request from the SourceDefine rule and
 * parses the reply in SearchCallback, while login posts to a fixed endpoint. Every call returns at
 * once, and the work runs on new threads, executors or the HTTP client.
 */
package app.media.tasks;

import android.text.TextUtils;

import app.config.AppConfig;
import app.net.JsonCallback;
import app.spider.CatSpider;
import app.spider.KuBannerTask;
import app.spider.KuSearchTask;
import app.spider.KuSpider;
import app.spider.SpiderTask;

import com.google.gson.Gson;
import com.bralevio.v2.IApplication;
import com.bralevio.v2.model.AppUpdateEntity;
import com.bralevio.v2.model.MediaItemEntity;
import com.bralevio.v2.model.SourceDefine;
import com.bralevio.v2.model.SuccessCommon;
import com.bralevio.v2.model.TrdLoginEntity;
import com.bralevio.v2.utils.PinyinUtils;
import com.lib.net.HttpApi;
import com.zhy.http.okhttp.OkHttpUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;

public class SourceApi extends HttpApi {

    /**
     * 获取App更新信息
     */
    public static void getAppUpdate(int version, JsonCallback<AppUpdateEntity> callback) {
        Map<String, String> params = new HashMap<>();
        // The version number is sent as a decimal string parameter.
        params.put("version", version + "");

        HttpApi.get("/system/app/update", params, callback);
    }

    /**
     * Passed to SourceSessionTask, where mode 0 selects trdLogin.
     */
    public static final int defaultMode = 0;

    public static void searchMedia(String source, int page, String keyword, JsonCallback<MediaItemEntity> callback) {
        SourceDefine define = AppConfig.getSourceDefine(source);
        // An unknown source or disabled search returns without calling the callback.
        if (define == null) return;
        if ((define.search == null || !define.search.enable)) return;

        // Branches are tried in order: a KuSpider search method, then a required CatSpider, then
        // the generic spider through MediaSearchTask.
        if (ApiHolder.isHandled(source, "search")) {
            if (ApiHolder.hasSpiderMethod(source, "search")) {
                KuSpider spider = KuSpider.get(source);
                new Thread(new KuSearchTask(spider, page, keyword, callback)).start();
            } else if (ApiHolder.isTrdRequired(source, "search")) {
                CatSpider spider = CatSpider.get(source);
                new Thread(new SpiderTask(spider, keyword, callback, 2)).start();
            } else {
                // Each search gets its own executor, which MediaSearchTask shuts down when it
                // finishes.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.submit(new MediaSearchTask(source, page, keyword, callback, executor));
            }
            return;
        }

        SourceParser parser = new SourceParser(define);

        String searchUrl = define.search.url2;
        // A rule without url2 reports an empty, final page.
        if (TextUtils.isEmpty(searchUrl)) {
            callback.onListSuccess(null, false);
        } else {
            // Conversion happens before both URL substitution and the POST keyword parameter, so
            // both see the uppercase pinyin.
            if (parser.define.search.pinyinSearch) {
                keyword = PinyinUtils.toPinyin(keyword).toUpperCase();
            }
            // For "/s?wd={key}&p={page}", keyword "a b" and page 2, the result is "/s?wd=a+b&p=2".
            // The one-argument encode uses the platform default charset.
            searchUrl = searchUrl.replace("{key}", URLEncoder.encode(keyword));
            searchUrl = searchUrl.replace("{page}", page + "");

            SearchCallback searchCallback = new SearchCallback(parser, IApplication.instance, SuccessCommon.class, callback);
            Map<String, String> headerMap = new HashMap<>();
            // withHeaders must be a JSON object of string values; an empty string keeps the empty
            // header map.
            if (!TextUtils.isEmpty(parser.define.search.withHeaders)) {
                headerMap = new Gson().fromJson(parser.define.search.withHeaders, new HeadersType(parser).getType());
            }
            // Method names match exactly; any other value sends no request, and the callback is
            // never called.
            if ("GET".equals(parser.define.search.method)) {
                OkHttpUtils.get().url(searchUrl)
                        .headers(headerMap)
                        .build().execute(searchCallback);
            } else if ("POST".equals(parser.define.search.method)) {
                Map<String, String> params = new HashMap<>();
                if (!TextUtils.isEmpty(parser.define.search.withParams)) {
                    params = new Gson().fromJson(parser.define.search.withParams, new ParamsType(parser).getType());
                }
                // The keyword goes under the parameter name from the rule and replaces any
                // same-named entry from withParams.
                params.put(parser.define.search.keyword, keyword);
                OkHttpUtils.post().url(searchUrl)
                        .headers(headerMap)
                        .params(params)
                        .build().execute(searchCallback);
            } else if ("POST_JSON".equals(parser.define.search.method)) {
                Map<String, String> params = new HashMap<>();
                if (!TextUtils.isEmpty(parser.define.search.withParams)) {
                    params = new Gson().fromJson(parser.define.search.withParams, new PostJsonParamsType(parser).getType());
                }
                params.put(parser.define.search.keyword, keyword);
                // The same parameter map, keyword included, is serialized as the JSON request
                // body.
                OkHttpUtils.postString().mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .url(searchUrl)
                        .headers(headerMap)
                        .content(new Gson().toJson(params))
                        .build().execute(searchCallback);
            }
        }
    }

    public static void loginThirdParty(String source, String tid, String did, JsonCallback<TrdLoginEntity> callback) {
        // Of the spider branches, only the KuBannerTask branch receives the callback; the
        // CatSpider and SourceSessionTask branches run without reporting back.
        if (ApiHolder.isHandled(source, "trdLogin")) {
            if (ApiHolder.hasSpiderMethod(source, "trdLogin")) {
                KuSpider spider = KuSpider.get(source);
                new Thread(new KuBannerTask(spider, callback, 1)).start();
            } else if (ApiHolder.isTrdRequired(source, "trdLogin")) {
                CatSpider spider = CatSpider.get(source);
                new Thread(() -> spider.handleTrdLogin()).start();
            } else {
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.submit(new SourceSessionTask(source, executor, defaultMode));
            }
            return;
        }

        // Sources not handled by a spider send source, tid and did to the app's own login
        // endpoint.
        Map<String, String> params = new HashMap<>();
        params.put("source", source);
        params.put("tid", tid);
        params.put("did", did);
        HttpApi.post("/itv/trd/login", params, callback);
    }

}

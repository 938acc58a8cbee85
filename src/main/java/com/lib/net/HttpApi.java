/*
 * Both calls build the address by plain concatenation of SpacingConfig.BASE_URL and path, with no
 * slash inserted between them, attach params, and hand the request to OkHttpUtils, which passes
 * the reply to callback.
 */
package com.lib.net;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.Map;

import app.config.SpacingConfig;

/**
 * Requests to the app's backend: a path under SpacingConfig.BASE_URL with form parameters.
 */
public class HttpApi {

    public static void get(String path, Map<String, String> params, Callback callback) {
        OkHttpUtils.get().url(SpacingConfig.BASE_URL + path).params(params).build().execute(callback);
    }

    public static void post(String path, Map<String, String> params, Callback callback) {
        OkHttpUtils.post().url(SpacingConfig.BASE_URL + path).params(params).build().execute(callback);
    }
}

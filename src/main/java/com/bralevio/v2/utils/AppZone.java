/*
 * Finds a working server host. fetchHosts downloads a host list from the fixed index URLs, trying
 * them in order, then passes the hosts of the "v3a" entry to probeHosts. probeHosts takes the
 * first host whose /check body is exactly "ok" and stores it under "projectHost" in PlayLog. It
 * schedules a restart unless BaseUrlChecker has already set hostReachable, or the host equals
 * BASE_URL. All calls use OkHttp's blocking execute, so both methods have to run off the Android
 * main thread.
 */
package com.bralevio.v2.utils;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.bralevio.v2.model.HostEntity;
import com.bralevio.v2.model.SourceDefine;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import app.util.ToastHelper;
import app.config.SpacingConfig;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.config.AppConfig;
import app.config.PlayLog;

public class AppZone {
    public static OkHttpClient client = new OkHttpClient();

    /**
     * Set to true only by BaseUrlChecker. probeHosts reads it to decide whether to restart.
     */
    public static boolean hostReachable = false;

    /**
     * Index into hostUrls of the next index URL to try. fetchHosts only ever increases it, so
     * later calls start from the last URL tried.
     */
    public static int hostIndex = 0;

    public static String[] hostUrls = {"https://mirror-a.example/host/index.js", "https://mirror-b.example/raw/master/index.js", "https://mirror-c.example/host/index.js", "https://mirror-d.example/host"};

    /** Uses the first host that answers "ok" on its /check endpoint. */
    public static void probeHosts(List<String> list) {
        for (String host : list) {
            String result = "";
            try {
                Request request = new Request.Builder().url(host + "/check").build();
                // Any failure, including a network error or a null body, leaves result empty, so
                // this host is skipped.
                result = client.newCall(request).execute().body().string();
            } catch (Exception ignored) {
            }
            if (!"ok".equals(result)) {
                continue;
            }
            Log.d("TTT", host);
            ConcurrentHashMap<String, SourceDefine> taskMap = AppConfig.sources;
            PlayLog.put("projectHost", host);
            // Restarts only when the base check did not succeed and the working host differs from
            // BASE_URL. For example, hostReachable false with host equal to BASE_URL stores the
            // host without restarting. Either way the loop stops at this first working host.
            if (!hostReachable && !host.equals(SpacingConfig.BASE_URL)) {
                ToastHelper.show("链接地址变更，正在重启软件!");
                AppConfig.postDelayed(RestartTask.INSTANCE, 2000L);
            }
            break;
        }
    }

    /** Loads the host list from the current index, moving on to the next URL while none is usable. */
    public static void fetchHosts() {
        String hostJson = "";
        String url = hostUrls[hostIndex];
        String body;
        try {
            Response response = client.newCall(new Request.Builder().url(url).build()).execute();
            // Closes non-200 responses and treats them as an empty body.
            if (response.code() == 200) {
                body = response.body().string();
            } else {
                body = "";
                response.close();
            }
        } catch (Exception e) {
            body = "";
        }
        boolean isValidJson = false;
        try {
            // Discards the parse result and uses the parse only as a check. A body counts only if
            // Gson accepts it and it contains the text "hosts".
            new Gson().fromJson(body, Object.class);
            isValidJson = true;
        } catch (Exception ignored) {
        }
        if (isValidJson && body.contains("hosts")) {
            hostJson = body;
        }
        // On failure, recurses with the next index until the last URL, so the depth is bounded by
        // hostUrls.length. The outer call's own hostJson stays empty, and it returns at the next
        // check.
        if (TextUtils.isEmpty(hostJson)) {
            int index = hostIndex;
            if (index < hostUrls.length - 1) {
                hostIndex = index + 1;
                fetchHosts();
            }
        }
        if (TextUtils.isEmpty(hostJson)) {
            return;
        }
        try {
            Type type = new TypeToken<ArrayList<HostEntity>>() {
            }.getType();
            // Parse errors, a non-array shape or a null list all end in the swallowed catch.
            List<HostEntity> list = new Gson().fromJson(hostJson, type);
            Iterator<HostEntity> it = list.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                HostEntity next = it.next();
                // Probes only the first entry whose project is "v3a" and ignores all the others.
                if ("v3a".equals(next.project)) {
                    probeHosts(next.hosts);
                    break;
                }
            }
        } catch (Exception ignored) {
        }
    }
}

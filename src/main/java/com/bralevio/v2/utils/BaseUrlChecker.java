/*
 * Runnable singleton that requests BASE_URL + "/check" through AppZone.client. It sets
 * AppZone.hostReachable to true when the body is exactly "ok" and never sets it back to false. The
 * call blocks, so it must run off the main thread. It must also finish before probeHosts for its
 * result to affect the restart decision.
 */
package com.bralevio.v2.utils;

import android.util.Log;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import app.config.SpacingConfig;

public final class BaseUrlChecker implements Runnable {
    public static final BaseUrlChecker INSTANCE = new BaseUrlChecker();

    @Override
    public final void run() {
        OkHttpClient client = AppZone.client;
        String result = "";
        try {
            Request request = new Request.Builder().url(SpacingConfig.BASE_URL + "/check").build();
            // Any failure leaves result empty, so the flag keeps its previous value.
            result = AppZone.client.newCall(request).execute().body().string();
        } catch (Exception ignored) {
        }
        if ("ok".equals(result)) {
            AppZone.hostReachable = true;
        }
        Log.d(
                "TTT",
                "BASE_URL OK => " + AppZone.hostReachable);
    }
}

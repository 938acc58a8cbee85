/*
 * On process start, stores the instance for static access and initializes the utility library and
 * spacing config. It also sets OkHttpUtils' client with the proxy interceptor before any request
 * is sent. The backend check and the host lookup then run in order on a background thread, so
 * startup does not wait for them.
 */
package com.bralevio.v2;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.bralevio.v2.utils.AppZone;
import com.bralevio.v2.utils.BaseUrlChecker;
import com.zhy.http.okhttp.OkHttpUtils;

import app.config.SpacingConfig;
import app.net.ProxyInterceptor;
import okhttp3.OkHttpClient;

public class IApplication extends Application {
    public static IApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        SpacingConfig.load();
        OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(ProxyInterceptor.instance).build());
        // Checks the backend, then looks for a working host in the host list.
        new Thread(() -> {
            BaseUrlChecker.INSTANCE.run();
            AppZone.fetchHosts();
        }).start();
    }
}

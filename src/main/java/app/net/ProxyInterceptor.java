/*
 * OkHttp interceptor, shared through one static instance. When AppHolder.debug is false, it checks
 * for a VPN or system HTTP proxy before every request. It looks for up interfaces named tun0, tun1
 * or ppp0, then for both the http.proxyHost and http.proxyPort properties. If either check matches
 * it calls exitApp; otherwise it passes the request on unchanged.
 */
package app.net;

import android.text.TextUtils;

import app.config.AppHolder;

import java.io.IOException;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class ProxyInterceptor implements Interceptor {
    public static final ProxyInterceptor instance;

    @Override
    public final Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = null;
        boolean proxied = false;
        if (!AppHolder.debug) {
            try {
                List<String> interfaceList = new ArrayList<>();
                for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    if (intf.isUp()) {
                        interfaceList.add(intf.getName());
                    }
                }
                if (interfaceList.contains("tun0") || interfaceList.contains("tun1") || interfaceList.contains("ppp0")) {
                    proxied = true;
                } else {
                    String proxyHost = System.getProperty("http.proxyHost");
                    // A missing port defaults to -1, which counts as no proxy. A non-numeric port
                    // throws into the catch and leaves proxied false.
                    int proxyPort = Integer.parseInt(System.getProperty("http.proxyPort", "-1"));
                    if (!TextUtils.isEmpty(proxyHost) && proxyPort != -1) {
                        proxied = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (proxied) {
            com.blankj.utilcode.util.AppUtils.exitApp();
        }

        response = chain.proceed(request);
        return response;
    }

    static {
        instance = new ProxyInterceptor();
    }
}

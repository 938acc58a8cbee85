// Stand-in for the maker's spider module (module.jar) entry com.bralevio.trd.Init: takes the loader's config ({"host": site}) and reads that site.
package com.bralevio.trd;

import android.content.Context;

import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class Init {

    /** The site the module reads (the backend's CatVod-style /provide/vod). */
    public static String host = "";

    public static void init(Context context, String config, String port) {
        host = JsonParser.parseString(config).getAsJsonObject().get("host").getAsString();
    }

    /** GET host/provide/vod with the given name/value pairs (empty values left out); the reply text. */
    public static String vod(String... params) throws Exception {
        StringBuilder url = new StringBuilder(host).append("/provide/vod?");
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (params[i + 1] == null || params[i + 1].isEmpty()) continue;
            url.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8")).append('&');
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toString(StandardCharsets.UTF_8.name());
        } finally {
            connection.disconnect();
        }
    }
}

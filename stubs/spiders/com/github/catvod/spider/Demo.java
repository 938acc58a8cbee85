// Stand-in for a CatVod jar spider (com.github.catvod.spider.<Name> of source catvod): reads the CatVod-style /provide/vod site named by its ext.
package com.github.catvod.spider;

import android.content.Context;

import com.github.catvod.crawler.Spider;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class Demo extends Spider {

    private String site = "";

    @Override
    public void init(Context context, String extend) {
        site = extend;
    }

    /** ids are vod ids, or backend paths ending in one ("/vod/12"). */
    @Override
    public String detailContent(List<String> ids) throws Exception {
        String id = ids.get(0);
        return get("ac=detail&ids=" + URLEncoder.encode(id.substring(id.lastIndexOf('/') + 1), "UTF-8"));
    }

    @Override
    public String searchContent(String key, boolean quick) throws Exception {
        return get("ac=list&wd=" + URLEncoder.encode(key, "UTF-8"));
    }

    /** The episode id is its media address: played as it is. */
    @Override
    public String playerContent(String flag, String id, List<String> vipFlags) {
        return "{\"parse\":0,\"url\":\"" + id.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
    }

    private String get(String query) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(site + "/provide/vod?" + query).openConnection();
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

// Stand-in for the CatVod spider base class com.github.catvod.crawler.Spider (not served by the Maven registry): jar spiders extend it; each method's default answers nothing.
package com.github.catvod.crawler;

import android.content.Context;

import java.util.List;

public abstract class Spider {

    /** extend is the site's extra text (ext). */
    public void init(Context context, String extend) throws Exception {
    }

    /** JSON {list:[vod]} for the ids. */
    public String detailContent(List<String> ids) throws Exception {
        return "";
    }

    /** JSON {list:[vod]} for the keyword. */
    public String searchContent(String key, boolean quick) throws Exception {
        return "";
    }

    /** JSON {parse, url, header, ...} for an episode id of the flag (line). */
    public String playerContent(String flag, String id, List<String> vipFlags) throws Exception {
        return "";
    }

    public void destroy() {
    }
}

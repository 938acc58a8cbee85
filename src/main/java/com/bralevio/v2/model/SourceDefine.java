/*
 * Describes one content source: its base URL, name, login need, and nested settings for search,
 * search-result extraction, detail and play, plus spider fields. The constructor creates most
 * nested objects so callers can read them even when the JSON leaves those keys out. Spider adapter
 * settings are kept as a JSON string in spiderAdapter. getSpiderAdapter parses that string on
 * demand.
 */
package com.bralevio.v2.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.lib.model.RawEntity;

public class SourceDefine extends RawEntity {
    public String baseUrl;
    public DetailEntity detail;
    public DetailFindEntity detailFind;
    public String extra;
    public String jar;
    public String name;
    public boolean needLogin;
    public String parse;
    public PlayEntity play;
    public String player;
    public SearchEntity search;
    public SearchFindEntity searchFind;
    public String source;
    public String sourceType;
    public String spiderAdapter;
    public String spiderApi;

    @Deprecated
    public String spiderInitVersion;

    @Deprecated
    public boolean spiderWithServer;

    /** Nested entity for search configuration */
    public static class SearchEntity {
        public boolean enable;

        /**
         * Gson reads "keywrod" first and accepts "keyword" as the alternate key.
         */
        @SerializedName(value = "keywrod", alternate = {"keyword"})
        public String keyword;
        public String method;
        public int pageCount;
        public boolean pinyinSearch;
        public String url;
        public String url2;
        public String withHeaders;

        /**
         * Filled from either "withParmas" or "withParams".
         */
        @SerializedName(value = "withParmas", alternate = {"withParams"})
        public String withParams;

        @Deprecated
        public boolean withTrd;
    }

    /** Nested entity for search find configuration */
    public static class SearchFindEntity {
        public String actor;
        public String image;
        public String item;
        public String state;
        public String text;
        public String url;
    }

    @Deprecated
    public static class DetailEntity {
        /**
         * Empty rather than null by default. An absent key therefore leaves a usable string.
         */
        public String pathFix = "";
        public boolean withTrd;
    }

    @Deprecated
    public static class DetailExtendEntity {

        public boolean urlWithFlag;
    }

    @Deprecated
    public static class DetailFindEntity {
        public String extend;

        /**
         * Both filters default to "" so that a missing key leaves an empty value, not null.
         */
        public String playSortBy = "";

        public String titleFilter = "";
    }

    @Deprecated
    public static class PlayEntity {
        public String pathFix = "";
    }

    public static class ExtraEntity {

        public String trdExt = "";
    }

    /** Spider adapter configuration */
    public static class SpiderAdapter {

        /**
         * Every adapter field accepts either a short m_ key or the long snake_case key, so both
         * spellings of the spiderAdapter JSON fill the same object.
         */
        @SerializedName(value = "m_dpf", alternate = {"detail_path_fix"})
        public String detail_path_fix;

        @SerializedName(value = "m_dwt", alternate = {"detail_with_trd"})
        public boolean detail_with_trd;

        @SerializedName(value = "m_ppf", alternate = {"play_path_fix"})
        public String play_path_fix;

        @SerializedName(value = "m_swt", alternate = {"search_with_trd"})
        public boolean search_with_trd;

        @SerializedName(value = "m_siv", alternate = {"spider_init_version"})
        public String spider_init_version;

        @SerializedName(value = "m_sws", alternate = {"spider_with_server"})
        public boolean spider_with_server;
    }

    /**
     * Creates search, searchFind, detail, detailFind and play up front. A mapper that uses this
     * no-arg constructor keeps them when the keys are absent. ExtraEntity and SpiderAdapter are
     * not created here.
     */
    public SourceDefine() {
        this.search = new SearchEntity();
        this.searchFind = new SearchFindEntity();
        this.detail = new DetailEntity();
        this.detailFind = new DetailFindEntity();
        this.play = new PlayEntity();
    }

    /**
     * Returns null when spiderAdapter is null or empty. Otherwise each call parses the string with
     * a new Gson and returns a new object. Malformed JSON makes Gson throw, and this method does
     * not catch it.
     */
    public SpiderAdapter getSpiderAdapter() {
        if (TextUtils.isEmpty(this.spiderAdapter)) {
            return null;
        }
        return new Gson().fromJson(this.spiderAdapter, SpiderAdapter.class);
    }
}

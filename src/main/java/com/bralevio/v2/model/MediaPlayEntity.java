/*
 * Serializable description of playback: a URL or URL list, headers, user agent, parse and method
 * settings, and an optional MediaFindEntity.
 */
package com.bralevio.v2.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MediaPlayEntity implements Serializable {
    public String extra;
    public String headers;
    public String host;
    /**
     * Starts as an empty string rather than null, unlike the other strings.
     */
    public String jsfun = "";
    public String jx;
    public String method;

    /**
     * Gson reads this field from the key "params" or, failing that, from "parmas".
     */
    @SerializedName(value = "params", alternate = {"parmas"})
    public String params;
    public List<String> paresList;
    public String parse;
    public MediaFindEntity playFind;

    /**
     * Filled from "playHeaders" or from the alternate key "header".
     */
    @SerializedName(value = "playHeaders", alternate = {"header"})
    public String playHeaders;
    public String source;
    public String type;
    public String url;
    public List<String> urls;
    public String userAgent;
}

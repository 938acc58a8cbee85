/*
 * Holds app-wide settings such as ad, pay, update, login and spider options. It also supplies the
 * web address, with a fallback.
 */
package com.bralevio.v2.model;

import android.text.TextUtils;

import java.util.List;

import app.config.SpacingConfig;
import app.config.AppConfig;

public class SystemConfig {
    public long adInterval;
    public String appLink;
    public String appMarket;
    public boolean checkLiteSource;
    public boolean checkPay;
    public boolean checkUpdate;
    public String community;
    public boolean defaultShowDialog;
    public List<String> limitVideos;
    public String payQrcode;
    public int payType;
    public String publicName;
    public String publicQrcode;
    public int publicType;
    public boolean showAdDialog;
    public String spiderUrl;
    public int spiderVersion;
    public String trdSpider;
    public boolean userLogin;
    public String webUrl;
    public SourceDefine zmSearch;

    /**
     * Falls back to SpacingConfig.BASE_URL when AppConfig has no config or its webUrl is null or
     * empty. For example, webUrl "" returns BASE_URL.
     */
    public static String getWebUrl() {
        SystemConfig config = AppConfig.getSystemConfig();
        return (config == null || TextUtils.isEmpty(config.webUrl)) ? SpacingConfig.BASE_URL : config.webUrl;
    }
}

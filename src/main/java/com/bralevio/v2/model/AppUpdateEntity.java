/*
 * A data holder for app update details with no logic; its strings stay null and its ints 0 until
 * they are set.
 */
package com.bralevio.v2.model;

public class AppUpdateEntity {
    public String appName;
    public String content;
    public String downloadUrl;
    public int forceUpdate;
    public String leftText;
    public String rightText;
    public int updateType;
    public int versionCode;
    public String versionName;
}

/*
 * A Serializable record of four strings and an int version that is 0 until set.
 */
package com.bralevio.v2.model;

import java.io.Serializable;

public class SpiderEntity implements Serializable {
    public String config;
    public String md5;
    public String trdInitType;
    public String url;
    public int version;
}

/*
 * A Serializable record of a media entry with an int playIndex, so it can be written wherever Java
 * serialization is used.
 */
package com.bralevio.v2.model;

import java.io.Serializable;

public class HistoryEntity implements Serializable {
    public String actor;
    public String image;
    public String name;
    public int playIndex;
    public String score;
    public String source;
    public String sourceName;
    public String url;
}

/*
 * One media entry held as public string fields, with no logic and no defaults.
 */
package com.bralevio.v2.model;

public class MediaItemEntity {
    public String actor;
    public String image;
    public String name;
    public String score;
    public String source;
    public String state;
    public String url;
}

/*
 * Five public strings, image, name, source, sourceName and url, with no logic.
 */
package com.bralevio.v2.model;

public class SourceSearchEntity {
    public String image;
    public String name;
    public String source;
    public String sourceName;
    public String url;
}

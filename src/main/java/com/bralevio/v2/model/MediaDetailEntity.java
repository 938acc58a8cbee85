/*
 * The detail record of one media entry: descriptive strings, a list of related MediaItemEntity
 * items, a flat play list and a grouped playList.
 */
package com.bralevio.v2.model;

import java.util.List;

public class MediaDetailEntity {
    public String actor;
    public String area;
    public String desc;
    public String direct;
    public String html;
    public String image;
    public List<MediaItemEntity> like;
    public String name;
    public List<PlayItemEntity> play;
    public List<PlayListEntity> playList;
    public String score;
    public String source;
    public String sourceName;
    public String state;
    public String type;
    public String url;
    public String year;

    /**
     * A single play entry made of source, text and url strings; the flat play list and each
     * playList group both use this type.
     */
    public static class PlayItemEntity {
        public String source;
        public String text;
        public String url;
    }

    /**
     * A titled group of play entries; its list is null until it is assigned.
     */
    public static class PlayListEntity {
        public List<PlayItemEntity> list;
        public String text;
    }
}

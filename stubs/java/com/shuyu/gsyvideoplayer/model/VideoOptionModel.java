// Stand-in for GSYVideoPlayer's VideoOptionModel (not served by the Maven registry): one player option.
package com.shuyu.gsyvideoplayer.model;

public class VideoOptionModel {

    int category;
    String name;
    String valueString;

    /** category is the player's option category (1 = format), name and value the option. */
    public VideoOptionModel(int category, String name, String value) {
        this.category = category;
        this.name = name;
        this.valueString = value;
    }
}

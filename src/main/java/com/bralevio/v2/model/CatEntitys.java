/*
 * Plain data classes for three list responses: detail, search and banner. Each wraps its entries
 * in a field named list. The fields carry no annotations, so any by-name mapping needs keys
 * spelled exactly as the fields are.
 */
package com.bralevio.v2.model;

import java.util.List;

public class CatEntitys {

    /**
     * Detail entries hold the full set of text fields, including the play source and play URL
     * strings.
     */
    public static class DetailEntity {
        public List<ListEntity> list;

        public static class ListEntity {
            public String type_name;
            public String vod_actor;
            public String vod_area;
            public String vod_content;
            public String vod_director;
            public String vod_id;
            public String vod_name;
            public String vod_pic;
            public String vod_play_from;
            public String vod_play_url;
            public String vod_remarks;
            public String vod_year;
        }
    }

    /**
     * Search and banner entries keep only id, name, picture and remarks.
     */
    public static class SearchEntity {
        public List<ListEntity> list;

        public static class ListEntity {
            public String vod_id;
            public String vod_name;
            public String vod_pic;
            public String vod_remarks;
        }
    }

    public static class BannerEntity {
        public List<ListEntity> list;

        public static class ListEntity {
            public String vod_id;
            public String vod_name;
            public String vod_pic;
            public String vod_remarks;
        }
    }
}

/*
 * Serializable filter model with five lists of filter items, grouped as area, classify, sort, type
 * and year. Each item holds display text and a filter value, plus an optional id and icon.
 */
package com.bralevio.v2.model;

import java.io.Serializable;
import java.util.List;

public class MediaFilterEntity implements Serializable {
    public List<FilterItemEntity> area;
    public List<FilterItemEntity> classify;
    public List<FilterItemEntity> sort;
    public List<FilterItemEntity> type;
    public List<FilterItemEntity> year;

    public static class FilterItemEntity implements Serializable {
        public String type;
        public String name;
        public String filter;
        public String id;
        public int iconId;

        public FilterItemEntity() {
        }

        /**
         * Leaves id and type null and iconId at 0.
         */
        public FilterItemEntity(String name, String filter) {
            this.name = name;
            this.filter = filter;
        }

        /**
         * Stores iconRes in iconId. Neither convenience constructor sets type.
         */
        public FilterItemEntity(String id, String name, String filter, int iconRes) {
            this.id = id;
            this.name = name;
            this.filter = filter;
            this.iconId = iconRes;
        }
    }
}

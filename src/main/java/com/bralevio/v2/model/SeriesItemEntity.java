/*
 * Groups MediaItemEntity entries under an id, style and title. SeriesIdComparator orders these by
 * id.
 */
package com.bralevio.v2.model;

import java.util.List;

public class SeriesItemEntity {
    public int id;
    public List<MediaItemEntity> list;
    public String style;
    public String title;
}

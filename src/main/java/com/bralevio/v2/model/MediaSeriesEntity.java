/*
 * Holds two lists: banner media items and SeriesItemEntity series entries.
 */
package com.bralevio.v2.model;

import java.util.List;

public class MediaSeriesEntity {
    public List<MediaItemEntity> banner;
    public List<SeriesItemEntity> series;
}

/*
 * A list of media items together with a hasMore flag that defaults to false.
 */
package com.bralevio.v2.model;

import java.util.List;

public class MediaListUnion {
    public boolean hasMore;
    public List<MediaItemEntity> list;
}

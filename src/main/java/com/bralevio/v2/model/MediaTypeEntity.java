/*
 * Pairs a filters string with a list of type filter items taken from MediaFilterEntity.
 */
package com.bralevio.v2.model;

import java.io.Serializable;
import java.util.List;

public class MediaTypeEntity implements Serializable {
    public String filters;
    public List<MediaFilterEntity.FilterItemEntity> type;
}

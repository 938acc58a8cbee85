/*
 * Orders SeriesItemEntity objects by ascending id. Any other argument type fails the cast with
 * ClassCastException.
 */
package com.bralevio.v2.utils;

import com.bralevio.v2.model.SeriesItemEntity;

import java.util.Comparator;

public class SeriesIdComparator implements Comparator {
    @Override
    public int compare(Object o, Object o2) {
        SeriesItemEntity first = (SeriesItemEntity) o;
        SeriesItemEntity second = (SeriesItemEntity) o2;
        long diff = first.id - second.id;
        // Maps the sign of the difference to -1, 0 or 1. For example, ids 3 and 7 give -1.
        return diff < 0L ? -1 : diff > 0L ? 1 : 0;
    }
}

/*
 * Wraps a single key string that is null until assigned.
 */
package com.bralevio.v2.model;

public class SearchFieldEntity {
    public String key;
}

/*
 * Serves only to contain SearchData, which pairs a key string with a source string.
 */
package com.bralevio.v2.model;

public class WebData {

    public static class SearchData {
        public String key;
        public String source;
    }
}

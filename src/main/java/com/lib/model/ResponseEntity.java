/*
 * A response envelope: data as an untyped Gson JsonElement, an int error, a msg string and a
 * hasMore flag.
 */
package com.lib.model;

import com.google.gson.JsonElement;

public class ResponseEntity {
    public JsonElement data;
    public int error;
    public boolean hasMore;
    public String msg;

    /**
     * Returns the data unparsed, so the caller must convert it into a model type itself.
     */
    public JsonElement getData() {
        return data;
    }

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isHasMore() {
        return hasMore;
    }
}

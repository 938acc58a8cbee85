/*
 * Holds a fun string and a list of entries, each pairing a text with an int value; every getter
 * returns its field as stored, null included.
 */
package com.bralevio.v2.model;

import java.util.List;

public class DialogFunEntity {
    public String fun;
    public List<ListEntity> list;

    public String getFun() {
        return fun;
    }

    public List<ListEntity> getList() {
        return list;
    }

    /**
     * Each entry is read through getText and getValue; value is 0 until it is assigned.
     */
    public static class ListEntity {
        public String text;
        public int value;

        public String getText() {
            return text;
        }

        public int getValue() {
            return value;
        }
    }
}

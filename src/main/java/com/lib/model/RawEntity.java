/*
 * Holds one rawData string that is null until assigned, with no logic.
 */
package com.lib.model;

public class RawEntity {
    public String rawData;
}

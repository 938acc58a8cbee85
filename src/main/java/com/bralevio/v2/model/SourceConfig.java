/*
 * Serializable source settings held as strings, plus a filters list of
 * MediaFilterEntity.FilterItemEntity, with no logic.
 */
package com.bralevio.v2.model;

import java.io.Serializable;
import java.util.List;

public class SourceConfig implements Serializable {
    public String color;
    public String cover;
    public String extend;
    public List<MediaFilterEntity.FilterItemEntity> filters;
    public String name;
    public String player;
    public String source;
}

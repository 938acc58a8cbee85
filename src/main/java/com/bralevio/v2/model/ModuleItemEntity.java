/*
 * A module record in which canToLeft and canToRight start true, every other boolean starts false
 * and type starts 0.
 */
package com.bralevio.v2.model;

import java.util.List;

public class ModuleItemEntity {
    public boolean canToLeft = true;
    public boolean canToRight = true;
    public MediaItemEntity data;
    public boolean fillData;
    public List<MediaItemEntity> list;
    public String text;
    public boolean titleClick;
    public int type;
}

/*
 * A data holder with public fields and no logic; its strings start null and its booleans false.
 */
package com.bralevio.v2.model;

public class AdStateEntity {
    public String downloadUrl;
    public String image;
    public String scene;
    public String scheme;
    public boolean showBtn;
    public String showTxt;
    public boolean status;
}

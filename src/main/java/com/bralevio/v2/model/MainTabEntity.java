/*
 * Holds an int iconId and a name string, with no logic.
 */
package com.bralevio.v2.model;

public class MainTabEntity {
    public int iconId;
    public String name;
}

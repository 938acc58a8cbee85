/*
 * Pairs a project string with a list of host strings and has no logic.
 */
package com.bralevio.v2.model;

import java.util.List;

public class HostEntity {
    public List<String> hosts;
    public String project;
}

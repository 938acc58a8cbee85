/*
 * A Serializable pair of lists: ParseEntity parses and SourceConfig sites.
 */
package com.bralevio.v2.model;

import java.io.Serializable;
import java.util.List;

public class MainSiteEntity implements Serializable {
    public List<ParseEntity> parses;
    public List<SourceConfig> sites;
}

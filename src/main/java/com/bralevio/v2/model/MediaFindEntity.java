/*
 * A Serializable set of three strings, element, parse and url, with no logic.
 */
package com.bralevio.v2.model;

import java.io.Serializable;

public class MediaFindEntity implements Serializable {
    public String element;
    public String parse;
    public String url;
}

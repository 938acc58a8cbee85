/*
 * Returns the first substring of text that matches regex, or "" when nothing matches. The pattern
 * is compiled on every call.
 */
package com.bralevio.v2.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtils {
    public static String match(String text, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        return matcher.find() ? matcher.group() : "";
    }
}

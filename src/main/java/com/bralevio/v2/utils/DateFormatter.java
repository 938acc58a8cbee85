/*
 * Formats millisecond timestamps with a pattern supplied by the caller, and turns a count of
 * seconds into a minutes:seconds string.
 */
package com.bralevio.v2.utils;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class DateFormatter {

    static {
        Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
        new ThreadLocal<DateFormat>() {
            @Override
            public DateFormat initialValue() {
                return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            }
        };
        new ThreadLocal<DateFormat>() {
            @Override
            public DateFormat initialValue() {
                return new SimpleDateFormat("yyyy-MM-dd");
            }
        };
        new ThreadLocal<DateFormat>() {
            @Override
            public DateFormat initialValue() {
                return new SimpleDateFormat("yyyy-MM");
            }
        };
        new ThreadLocal<DateFormat>() {
            @Override
            public DateFormat initialValue() {
                return new SimpleDateFormat("yyyy-MM-dd");
            }
        };
    }

    /**
     * Returns "" for millis 0 or an empty pattern. Otherwise it builds a new SimpleDateFormat on
     * every call, using the default time zone and locale. An invalid pattern throws
     * IllegalArgumentException.
     */
    public static String formatTime(long millis, String format) {
        return (millis == 0 || TextUtils.isEmpty(format)) ? "" : new SimpleDateFormat(format).format(new Date(millis));
    }

    /**
     * Expects a non-negative count. Minutes are not capped at 59, and each part gets a leading
     * zero only when below 10. For example, 75 gives "01:15" and 3725 gives "62:05".
     */
    public static String formatDuration(int totalSeconds) {
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        StringBuilder sb = new StringBuilder();
        StringBuilder sb2 = new StringBuilder();
        sb2.append(minutes >= 10 ? "" : "0");
        sb2.append(minutes);
        sb.append(sb2.toString());
        sb.append(":");
        StringBuilder sb3 = new StringBuilder();
        sb3.append(seconds >= 10 ? "" : "0");
        sb3.append(seconds);
        sb.append(sb3.toString());
        return sb.toString();
    }
}

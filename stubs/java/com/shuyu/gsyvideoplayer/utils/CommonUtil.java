// Stand-in for GSYVideoPlayer's CommonUtil (not served by the Maven registry): the helpers the app calls.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.SystemClock;

public class CommonUtil {

    private static long lastClickTime;

    /** The activity a (wrapped) context belongs to, or null. */
    public static Activity scanForActivity(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /** True when the previous click was less than 500 ms ago. */
    public static boolean isFastDoubleClick() {
        long time = SystemClock.uptimeMillis();
        long timeD = time - lastClickTime;
        if (lastClickTime != 0 && timeD >= 0 && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}

/*
 * Appends the exception message to msg, logs it under TAG, then prints the stack trace.
 */
package app.media.tasks;

import app.util.LogUtils;

public final class ErrorLogger {
    public static void logError(Exception e, StringBuilder msg, String TAG) {
        msg.append(e.getMessage());
        LogUtils.error(TAG, msg.toString());
        e.printStackTrace();
    }
}

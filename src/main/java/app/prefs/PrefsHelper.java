/*
 * One shared instance that passes string reads and writes to PlayLog, handing def to PlayLog.get
 * as the default.
 */
package app.prefs;

import app.config.PlayLog;

/**
 * String settings kept in PlayLog.
 */
public class PrefsHelper {
    public static final PrefsHelper prefs = new PrefsHelper();

    public String getString(String key, String def) {
        return PlayLog.get(key, def);
    }

    public void putString(String key, String value) {
        PlayLog.put(key, value);
    }
}

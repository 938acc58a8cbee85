package app.config;

/**
 * Build-wide switches.
 */
public class AppHolder {
    /** Debug builds skip the proxy check. */
    public static boolean debug = false;
}

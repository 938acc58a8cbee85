/*
 * A one-entry list that names only a package, unlike the other external player lists, which also
 * name an activity to start.
 */
package thirdparty;

import java.util.Arrays;
import java.util.List;

/**
 * Reex, the external player of engine type 14.
 */
public class ReexPlayer {

    public static final List<App> apps = Arrays.asList(new App("xyz.re.player.ex"));

    public static class App {
        public final String packageName;

        public App(String packageName) {
            this.packageName = packageName;
        }
    }
}

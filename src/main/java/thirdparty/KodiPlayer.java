package thirdparty;

import java.util.Arrays;
import java.util.List;

/**
 * Kodi, the external player of engine type 12: the package and the activity that takes a video.
 */
public class KodiPlayer {

    public static final List<App> apps = Arrays.asList(new App("org.xbmc.kodi", "org.xbmc.kodi.Splash"));

    public static class App {
        public final String packageName;
        public final String activityName;

        public App(String packageName, String activityName) {
            this.packageName = packageName;
            this.activityName = activityName;
        }
    }
}

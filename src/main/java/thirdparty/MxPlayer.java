package thirdparty;

import java.util.Arrays;
import java.util.List;

/**
 * MX Player, the external player of engine type 13: the paid and the free app, each with the
 * activity that takes a video; the first one installed is used.
 */
public class MxPlayer {

    public static final List<App> apps = Arrays.asList(
            new App("com.mxtech.videoplayer.pro", "com.mxtech.videoplayer.ActivityScreen"),
            new App("com.mxtech.videoplayer.ad", "com.mxtech.videoplayer.ad.ActivityScreen"));

    public static class App {
        public final String packageName;
        public final String activityName;

        public App(String packageName, String activityName) {
            this.packageName = packageName;
            this.activityName = activityName;
        }
    }
}

package thirdparty;

import java.util.Arrays;
import java.util.List;

/**
 * VLC for Android, the external player of engine type 11.
 */
public class VlcPlayer {

    public static final List<App> apps = Arrays.asList(new App("org.videolan.vlc"));

    public static class App {
        public final String packageName;

        public App(String packageName) {
            this.packageName = packageName;
        }
    }
}

package port;

import java.util.Arrays;

/**
 * The spider module's local port (the one ModuleLoader hands to com.bralevio.trd.Init) and the
 * sources whose requests go through it.
 */
public class PortUtils {
    public static String[] ports = {};
    public static String[] sources = {};

    public static void prepare() {
        ports = new String[]{"20000"};
        PortConfig.port = Integer.parseInt(ports[0]);
    }

    public static boolean usesPort(String source) {
        return PortConfig.port > 0 && Arrays.asList(sources).contains(source);
    }
}

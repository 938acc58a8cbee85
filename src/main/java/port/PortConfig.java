package port;

/**
 * The local port the spider module serves on; 0 until PortUtils.prepare().
 */
public class PortConfig {
    public static int port;
}

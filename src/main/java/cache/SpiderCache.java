package cache;

import java.util.concurrent.ConcurrentHashMap;

/**
 * CatVod spiders (by spiderApi) already inited for a server.
 */
public class SpiderCache {
    public static ConcurrentHashMap<String, Boolean> initialized = new ConcurrentHashMap<>();
}

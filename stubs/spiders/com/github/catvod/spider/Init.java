// Stand-in for a CatVod jar's com.github.catvod.spider.Init: keeps the application the app hands in (v1: static init(Context); v2/v3: the instance's Application field).
package com.github.catvod.spider;

import android.app.Application;
import android.content.Context;

import dalvik.system.DexClassLoader;

public class Init {

    private Application application;
    private DexClassLoader loader;

    public static Init get() {
        return Loader.INSTANCE;
    }

    public static void init(Context context) {
        get().application = (Application) context.getApplicationContext();
    }

    public Context context() {
        return application;
    }

    public DexClassLoader loader() {
        return loader;
    }

    static class Loader {
        static volatile Init INSTANCE = new Init();
    }
}

/*
 * Bridges the app to a DataFormat class loaded at runtime from module.jar, turning a site's raw
 * definition into parsed media models. Each public method follows the same path. It looks up the
 * site's RawEntity through AppConfig, resolves the class via load(), and builds a fresh instance
 * from the site's rawData. It then invokes one named method by reflection and decodes the returned
 * JSON string with Gson into the matching entity. The loader and class live in static fields
 * shared by all calls, and failures are swallowed, falling back to null, an empty object or the
 * input.
 */
package app.module;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.bralevio.v2.model.MediaDetailEntity;
import com.bralevio.v2.model.MediaFilterEntity;
import com.bralevio.v2.model.MediaListUnion;
import com.bralevio.v2.model.MediaPlayEntity;
import com.bralevio.v2.model.MediaTypeEntity;
import com.bralevio.v2.model.SourceSearchUnion;
import com.lib.model.RawEntity;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Method;
import java.util.ArrayList;

import app.config.AppConfig;

public class DataFormatApi {

    /**
     * Set by load() from ModuleLoader's cache for module.jar; it stays null while the jar cannot
     * be loaded.
     */
    public static DexClassLoader dexLoader;
    /**
     * Cached result of load(); it stays null until a call finds the class, so every later call
     * retries the lookup until one succeeds.
     */
    public static Class<?> formatClass;

    // module.jar may arrive after this class is first used, so DataFormat is resolved until it is found.
    public static Class<?> load() {
        if (formatClass != null) return formatClass;
        try {
            // Empty siteKey, url and md5 mean no checksum comparison and no download request; if
            // the jar is absent, loadModule returns null and the next line throws, which leaves
            // formatClass null for a retry.
            dexLoader = ModuleLoader.getInstance().loadModule("", "module.jar", "", "");
            formatClass = dexLoader.loadClass("com.bralevio.trd.format.DataFormat");
        } catch (Exception e) {
        }
        return formatClass;
    }

    public static String getFilterKey(String siteKey, String key) {
        try {
            RawEntity config = AppConfig.getSourceDefine(siteKey);
            Class<?> cls = load();
            if (cls == null) return null;
            // A new instance is built per call from the site's raw definition, so no module-side
            // state survives between calls; a missing site config throws here and lands in the
            // catch.
            Object newInstance = cls.getConstructor(String.class).newInstance(new Object[]{config.rawData});
            Method method = formatClass.getMethod("filterKey", new Class[]{String.class});
            method.setAccessible(true);
            return (String) method.invoke(newInstance, new Object[]{key});
        } catch (Exception e) {
            // Exceptions yield an empty string while a missing class yields null, so callers can
            // see two different empty results.
            return "";
        }
    }

    public static MediaFilterEntity getFilterList(String siteKey, String jsonMap, String typeid, String keyword) {
        try {
            RawEntity config = AppConfig.getSourceDefine(siteKey);
            Class<?> cls = load();
            if (cls == null) return null;
            Object newInstance = cls.getConstructor(String.class).newInstance(new Object[]{config.rawData});
            Method method = formatClass.getMethod("filterList", new Class[]{String.class, String.class, String.class});
            method.setAccessible(true);
            String o = (String) method.invoke(newInstance, new Object[]{jsonMap, typeid, keyword});
            if (!TextUtils.isEmpty(o)) {
                return new Gson().fromJson(o, MediaFilterEntity.class);
            }
        } catch (Exception e) {
        }
        // When the module throws or returns empty text, a one-entry filter holding only the
        // requested typeid under the fixed label 全部 is built, so there is still a type to show; a
        // missing class returns null above and skips this.
        MediaFilterEntity filter = new MediaFilterEntity();
        MediaFilterEntity.FilterItemEntity item = new MediaFilterEntity.FilterItemEntity("全部", typeid);
        ArrayList<MediaFilterEntity.FilterItemEntity> list = new ArrayList<>();
        list.add(item);
        filter.type = list;
        return filter;
    }

    public static MediaTypeEntity getFilterType(String siteKey, String url) {
        try {
            RawEntity config = AppConfig.getSourceDefine(siteKey);
            Class<?> cls = load();
            if (cls == null) return null;
            Object newInstance = cls.getConstructor(String.class).newInstance(new Object[]{config.rawData});
            Method method = formatClass.getMethod("filterType", new Class[]{String.class});
            method.setAccessible(true);
            String o = (String) method.invoke(newInstance, new Object[]{url});
            if (!TextUtils.isEmpty(o)) {
                return new Gson().fromJson(o, MediaTypeEntity.class);
            }
        } catch (Exception e) {
        }
        // Null on a missing class, an exception or empty output alike.
        return null;
    }

    public static MediaListUnion getList(String siteKey, String url) {
        try {
            RawEntity config = AppConfig.getSourceDefine(siteKey);
            Class<?> cls = load();
            if (cls == null) return null;
            Object newInstance = cls.getConstructor(String.class).newInstance(new Object[]{config.rawData});
            Method method = formatClass.getMethod("list", new Class[]{String.class});
            method.setAccessible(true);
            String o = (String) method.invoke(newInstance, new Object[]{url});
            if (!TextUtils.isEmpty(o)) {
                return new Gson().fromJson(o, MediaListUnion.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Exceptions and empty output yield an empty union, whereas a missing class returns null.
        return new MediaListUnion();
    }

    public static MediaDetailEntity getDetails(String siteKey, String url, String rawHtml) {
        try {
            RawEntity config = AppConfig.getSourceDefine(siteKey);
            Class<?> cls = load();
            if (cls == null) return null;
            Object newInstance = cls.getConstructor(String.class).newInstance(new Object[]{config.rawData});
            Method method = formatClass.getMethod("details", new Class[]{String.class, String.class});
            method.setAccessible(true);
            String o = (String) method.invoke(newInstance, new Object[]{url, rawHtml});
            if (!TextUtils.isEmpty(o)) {
                return new Gson().fromJson(o, MediaDetailEntity.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static MediaListUnion mediaSearch(String siteKey, String keyword) {
        // Created up front so every failure path, including a missing class, returns this empty
        // union rather than null.
        MediaListUnion mediaListUnion = new MediaListUnion();
        try {
            RawEntity config = AppConfig.getSourceDefine(siteKey);
            Class<?> cls = load();
            if (cls == null) return mediaListUnion;
            Object newInstance = cls.getConstructor(String.class).newInstance(new Object[]{config.rawData});
            Method method = formatClass.getMethod("mediaSearch", new Class[]{String.class});
            method.setAccessible(true);
            String o = (String) method.invoke(newInstance, new Object[]{keyword});
            if (!TextUtils.isEmpty(o)) {
                return new Gson().fromJson(o, MediaListUnion.class);
            }
        } catch (Exception e) {
        }
        return mediaListUnion;
    }

    public static String pathFix(String siteKey, String fix, String rawUrl, boolean z) {
        try {
            RawEntity config = AppConfig.getSourceDefine(siteKey);
            Class<?> cls = load();
            if (cls == null) return rawUrl;
            // With an empty fix the module is never called and rawUrl comes back unchanged, as it
            // does when the class is missing, the call throws or the result is empty.
            if (TextUtils.isEmpty(fix) != true) {
                Object newInstance = cls.getConstructor(String.class).newInstance(new Object[]{config.rawData});
                Method method = formatClass.getMethod("pathFix", new Class[]{String.class, String.class, Boolean.TYPE});
                method.setAccessible(true);
                // The flag is boxed for reflection; the lookup above uses Boolean.TYPE, so it
                // matches a primitive boolean parameter.
                String o = (String) method.invoke(newInstance, new Object[]{fix, rawUrl, Boolean.valueOf(z)});
                if (!TextUtils.isEmpty(o)) {
                    return o;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rawUrl;
    }

    public static MediaPlayEntity getPlay(String siteKey, String url) {
        try {
            RawEntity config = AppConfig.getSourceDefine(siteKey);
            Class<?> cls = load();
            if (cls == null) return null;
            Object newInstance = cls.getConstructor(String.class).newInstance(new Object[]{config.rawData});
            Method method = formatClass.getMethod("play", new Class[]{String.class});
            method.setAccessible(true);
            String o = (String) method.invoke(newInstance, new Object[]{url});
            if (!TextUtils.isEmpty(o)) {
                return new Gson().fromJson(o, MediaPlayEntity.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null on exception or empty output, as with a missing class.
        return null;
    }

    public static SourceSearchUnion sourceSearch(String siteKey, String url, String keyword) {
        // Same fallback as mediaSearch: the empty union is returned unless the module produces
        // non-empty JSON.
        SourceSearchUnion searchUnion = new SourceSearchUnion();
        try {
            RawEntity config = AppConfig.getSourceDefine(siteKey);
            Class<?> cls = load();
            if (cls == null) return searchUnion;
            Object newInstance = cls.getConstructor(String.class).newInstance(new Object[]{config.rawData});
            Method method = formatClass.getMethod("sourceSearch", new Class[]{String.class, String.class});
            method.setAccessible(true);
            String o = (String) method.invoke(newInstance, new Object[]{url, keyword});
            if (!TextUtils.isEmpty(o)) {
                return new Gson().fromJson(o, SourceSearchUnion.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return searchUnion;
    }
}

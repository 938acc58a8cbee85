/*
 * Holds the app's settings in two places. The backend config and source definitions live in static
 * fields, set by callers. The site choice, spider, player and skip settings and the watch history
 * are read from and written to PlayLog on each call. The UI mode comes from the resources'
 * configuration, and postDelayed runs tasks on the main looper.
 */
package app.config;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.bralevio.v2.IApplication;
import com.bralevio.v2.model.HistoryEntity;
import com.bralevio.v2.model.MainSiteEntity;
import com.bralevio.v2.model.SourceConfig;
import com.bralevio.v2.model.SourceDefine;
import com.bralevio.v2.model.SpiderEntity;
import com.bralevio.v2.model.SystemConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's settings: the backend's config and sources, the site list, play settings and history.
 */
public class AppConfig {
    /**
     * Keyed by SourceDefine.source and filled by setSources, which also replaces sourceList in the
     * same call.
     */
    public static ConcurrentHashMap<String, SourceDefine> sources = new ConcurrentHashMap<>();
    private static List<SourceDefine> sourceList = new ArrayList<>();
    private static SystemConfig systemConfig;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** 1 phone, 2 TV. */
    public static int getUiMode() {
        // Masking uiMode keeps only the type bits. A television type gives 2, and every other type
        // gives 1.
        int type = IApplication.instance.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
        return type == Configuration.UI_MODE_TYPE_TELEVISION ? 2 : 1;
    }

    public static int getDeviceType() {
        return getUiMode();
    }

    public static int getScreenMode() {
        return getUiMode();
    }

    public static SystemConfig getSystemConfig() {
        return systemConfig;
    }

    public static void setSystemConfig(SystemConfig config) {
        systemConfig = config;
    }

    public static void setSources(List<SourceDefine> list) {
        // The map is cleared first, so a source missing from the new list can no longer be found.
        // With duplicate source keys, the later define wins in the map while sourceList keeps
        // both.
        sources.clear();
        for (SourceDefine define : list) {
            sources.put(define.source, define);
        }
        sourceList = list;
    }

    public static List<SourceDefine> getSources() {
        return sourceList;
    }

    public static SourceDefine getSourceDefine(String source) {
        // The null guard is needed because ConcurrentHashMap.get throws NullPointerException on a
        // null key.
        return source == null ? null : sources.get(source);
    }

    public static MainSiteEntity getMainSite() {
        return PlayLog.get("mainSite", null);
    }

    /** The site shown on the home: the one picked last, else the first of the site list. */
    public static SourceConfig getSourceConfig() {
        // A saved pick wins. Without one, the first site of the saved main site is used. The
        // result is null when neither exists or the site list is empty.
        SourceConfig site = PlayLog.get("sourceConfig", null);
        MainSiteEntity mainSite = getMainSite();
        if (site == null && mainSite != null && mainSite.sites != null && !mainSite.sites.isEmpty()) {
            site = mainSite.sites.get(0);
        }
        return site;
    }

    public static SpiderEntity getSpiderEntity() {
        return PlayLog.get("spiderEntity", null);
    }

    public static int getSpiderVersion() {
        SpiderEntity spider = getSpiderEntity();
        return spider == null ? 0 : spider.version;
    }

    public static int getPlayerType() {
        // Returns -1 when no player type was ever stored.
        return PlayLog.get("playerType", -1);
    }

    public static void setPlayerType(int type) {
        PlayLog.put("playerType", type);
    }

    public static boolean isAutoSource() {
        return PlayLog.get("autoSource", Boolean.TRUE);
    }

    public static boolean isAutoPlayer() {
        return PlayLog.get("autoPlayer", Boolean.FALSE);
    }

    public static int getSkipStart() {
        return PlayLog.get("skipStart", 0);
    }

    public static int getSkipEnd() {
        return PlayLog.get("skipEnd", 0);
    }

    public static void setPaid(boolean paid) {
        PlayLog.put("payStatus", paid);
    }

    public static void setPayDialogShown(boolean shown) {
        PlayLog.put("payDialogShown", shown);
    }

    public static void savePlayProgress(String key, long position) {
        PlayLog.put(key, position);
    }

    /** Newest first, one entry per title. */
    public static List<HistoryEntity> getHistoryList() {
        // The stored JSON is parsed on each call, so every caller gets its own new list. When
        // nothing is stored, the default "[]" gives an empty list.
        return new Gson().fromJson(PlayLog.get("history", "[]"), new TypeToken<List<HistoryEntity>>() {}.getType());
    }

    public static void saveHistory(HistoryEntity entity) {
        // Removes every entry with the same name, then puts the new one first: history [B, A]
        // saved with A becomes [A, B]. Entries with a null name are never taken as duplicates.
        List<HistoryEntity> list = getHistoryList();
        Iterator<HistoryEntity> it = list.iterator();
        while (it.hasNext()) {
            HistoryEntity item = it.next();
            if (item.name != null && item.name.equals(entity.name)) it.remove();
        }
        list.add(0, entity);
        PlayLog.put("history", new Gson().toJson(list));
    }

    public static void postDelayed(Runnable task, long delay) {
        // Runs the task on the main thread after delay milliseconds, from whatever thread it is
        // called.
        mainHandler.postDelayed(task, delay);
    }
}

/*
 * Launcher step that resolves the site list. The first reply gives a link, the link is fetched
 * with OkHttpUtils, and a parsed MainSiteEntity is stored under "mainSite". Each path out of
 * onSuccess (an empty link, a fetch error, bad JSON or a good list) ends in siteLoaded, so the
 * launcher's readiness check hears from this step once.
 */
package app.listener;

import android.content.Context;
import android.text.TextUtils;

import com.bralevio.v2.activity.LauncherActivity;
import com.bralevio.v2.model.MainSiteEntity;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import app.config.PlayLog;
import app.net.JsonCallback;
import okhttp3.Call;

/**
 * The site link names the site list; the list it serves replaces the stored main site.
 */
public class SiteLinkCallback extends JsonCallback<String> {
    public final LauncherActivity launcher;

    public SiteLinkCallback(LauncherActivity launcher, Context context, Class<String> clazz) {
        super(context, clazz);
        this.launcher = launcher;
    }

    @Override
    public void onSuccess(String link) {
        if (TextUtils.isEmpty(link)) {
            siteLoaded();
            return;
        }
        OkHttpUtils.get().url(link).build().execute(new StringCallback() {
            @Override
            public void onResponse(String json, int id) {
                try {
                    MainSiteEntity mainSite = new Gson().fromJson(json, MainSiteEntity.class);
                    // Gson returns null for an empty body, so only a parsed entity replaces the
                    // stored one.
                    if (mainSite != null) PlayLog.put("mainSite", mainSite);
                } catch (Exception ignored) {
                    // the bundled or stored site list stays
                }
                siteLoaded();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                siteLoaded();
            }
        });
    }

    private void siteLoaded() {
        // The flag is set before the check so that launchMainIfReady counts this step as done.
        launcher.siteLoaded = true;
        launcher.launchMainIfReady();
    }
}

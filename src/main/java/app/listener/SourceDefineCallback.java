/*
 * Launcher step for the source list: it stores the list reply through AppConfig.setSources, sets
 * mediaLoaded, and then asks the launcher whether every startup step has finished.
 */
package app.listener;

import android.content.Context;

import com.bralevio.v2.activity.LauncherActivity;
import com.bralevio.v2.model.SourceDefine;

import java.util.List;

import app.config.AppConfig;
import app.net.JsonCallback;

public class SourceDefineCallback extends JsonCallback<SourceDefine> {
    public final LauncherActivity launcher;

    public SourceDefineCallback(LauncherActivity launcher, Context context, Class<SourceDefine> clazz) {
        super(context, clazz);
        this.launcher = launcher;
    }

    @Override
    public void onListSuccess(List<SourceDefine> list, boolean isHasMore) {
        // Storing comes first so a main screen started by the check below already finds the
        // sources.
        AppConfig.setSources(list);
        launcher.mediaLoaded = true;
        launcher.launchMainIfReady();
    }
}

/*
 * Runs the splash screen that prepares the app before the main screen opens. initViews shows the
 * loading view, sets the global video player backend and render options from stored settings, and
 * stores a bundled site config when none is saved yet. It then sends four HTTP requests: system
 * config, site link, source definition and spider loader. It also schedules a 50-second timeout
 * task. launchMainIfReady opens MainActivity and finishes the splash only when all four loaded
 * flags are true, and it cancels the timeout before doing so. onDestroy cancels the same timeout.
 */
package com.bralevio.v2.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.google.gson.Gson;
import com.bralevio.v2.IApplication;
import com.bralevio.v2.MainActivity;
import com.bralevio.v2.R;
import com.bralevio.v2.databinding.ActivityLauncherBinding;
import com.bralevio.v2.model.MainSiteEntity;
import com.bralevio.v2.model.SourceDefine;
import com.bralevio.v2.model.SpiderEntity;
import com.bralevio.v2.model.SystemConfig;
import com.lib.net.HttpApi;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.AppConfig;
import app.config.PlayLog;

import app.listener.LauncherTask;
import app.listener.SiteLinkCallback;
import app.listener.SourceDefineCallback;
import app.listener.SystemConfigCallback;

import app.module.SpiderLoaderCallback;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;

public class LauncherActivity extends CommonActivity {
    
    public ActivityLauncherBinding binding;
    /**
     * launchMainIfReady opens MainActivity only when this flag and the other three loaded flags
     * are all true.
     */
    public boolean configLoaded;
    public boolean spiderLoaded;
    public boolean siteLoaded;
    public boolean mediaLoaded;
    
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * timeoutTask runs on that thread.
     */
    public Handler timeoutHandler = new Handler();
    public Runnable timeoutTask = new LauncherTask(this, 1);
    
    @Override
    public boolean isImmersiveMode() {
        return true;
    }
    
    @Override
    public View createContentView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.activity_launcher, null, false);
        int id = R.id.iv_logo;
        ImageView ivLogo = ViewBindings.findChildViewById(view, R.id.iv_logo);
        if (ivLogo != null) {
            id = R.id.iv_splash;
            ImageView ivSplash = ViewBindings.findChildViewById(view, R.id.iv_splash);
            if (ivSplash != null) {
                id = R.id.loading_frame;
                LinearLayout loadingFrame = ViewBindings.findChildViewById(view, R.id.loading_frame);
                if (loadingFrame != null) {
                    id = R.id.tv_name;
                    TextView tvName = ViewBindings.findChildViewById(view, R.id.tv_name);
                    if (tvName != null) {
                        RelativeLayout root = (RelativeLayout) view;
                        binding = new ActivityLauncherBinding(root, ivLogo, ivSplash, loadingFrame, tvName);
                        return root;
                    }
                }
            }
        }
        // id names the first required view whose lookup came back null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    @Override
    public void initViews() {
        com.blankj.utilcode.util.BarUtils.transparentStatusBar(activity);
        binding.loadingFrame.setVisibility(View.VISIBLE);
        float textSize = AppConfig.getUiMode() == 2
                ? getResources().getDimension(R.dimen.w_25)
                : getResources().getDimension(R.dimen.w_22);
        binding.tvName.setVisibility(View.VISIBLE);
        binding.tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        binding.tvName.setText(AppUtils.getAppName());
        com.shuyu.gsyvideoplayer.player.IjkPlayerManager.setLogLevel(8);
        List<com.shuyu.gsyvideoplayer.model.VideoOptionModel> optionList = new ArrayList<>();
        com.shuyu.gsyvideoplayer.model.VideoOptionModel option = new com.shuyu.gsyvideoplayer.model.VideoOptionModel(1, "protocol_whitelist", "crypto,file,http,https,tcp,tls,udp");
        optionList.add(option);
        // An unset type (-1) selects Ijk and saves 0, so later launches take case 0. Any value not
        // listed here leaves the player factory unchanged.
        switch (AppConfig.getPlayerType()) {
            case -1:
                PlayerFactory.setPlayManager(com.shuyu.gsyvideoplayer.player.IjkPlayerManager.class);
                AppConfig.setPlayerType(0);
                break;
            case 0:
                PlayerFactory.setPlayManager(com.shuyu.gsyvideoplayer.player.IjkPlayerManager.class);
                break;
            case 2:
                PlayerFactory.setPlayManager(Exo2PlayerManager.class);
                break;
            case 4:
                PlayerFactory.setPlayManager(SystemPlayerManager.class);
                break;
        }
        // Decoding and texture rendering through MediaCodec are turned on or off together, based
        // on the stored "mediaCodec" flag, which defaults to false.
        if (PlayLog.get("mediaCodec", Boolean.FALSE).booleanValue()) {
            GSYVideoType.enableMediaCodec();
            GSYVideoType.enableMediaCodecTexture();
        } else {
            GSYVideoType.disableMediaCodec();
            GSYVideoType.disableMediaCodecTexture();
        }
        GSYVideoType.setRenderType(PlayLog.get("renderType", 0).intValue());
        GSYVideoType.setShowType(0);
        HttpApi.get("/system/config", new HashMap<>(), new SystemConfigCallback(this, activity, SystemConfig.class));
        // The bundled asset is read only when no main site is saved yet; a parse or read failure
        // just leaves it unset.
        if (AppConfig.getMainSite() == null) {
            try {
                String siteJson = ResourceUtils.readAssets2String("site_config.json");
                if (!TextUtils.isEmpty(siteJson)) {
                    MainSiteEntity mainSite = new Gson().fromJson(siteJson, MainSiteEntity.class);
                    PlayLog.put("mainSite", mainSite);
                }
            } catch (Exception e) {
                // the bundled site config is optional
            }
        }
        HttpApi.get("/system/site/link", new HashMap<>(), new SiteLinkCallback(this, activity, String.class));
        // A non-empty extend value in the saved source config replaces the default
        // source-definition path.
        HttpApi.get(AppConfig.getSourceConfig() != null && !TextUtils.isEmpty(AppConfig.getSourceConfig().extend) ? AppConfig.getSourceConfig().extend : "/itv/video/source/define",
                new HashMap<String, String>(),
                new SourceDefineCallback(this, IApplication.instance, SourceDefine.class));
        LauncherTask downloadCallback = new LauncherTask(this, 0);
        String modulePath = PathUtils.getInternalAppFilesPath() + "/module/";
        File moduleDir = new File(modulePath);
        // The module directory is created before the loader callback is given its path.
        if (!moduleDir.exists()) {
            moduleDir.mkdirs();
        }
        int version = AppConfig.getSpiderVersion();
        SpiderLoaderCallback loaderCallback = new SpiderLoaderCallback(IApplication.instance, SpiderEntity.class, downloadCallback, modulePath);
        Map<String, String> params = new HashMap<>();
        // The stored spider version is sent as a string, so version 3 becomes "version=3".
        params.put("version", version + "");
        HttpApi.get("/system/spider/loader", params, loaderCallback);
        // 50000 ms gives the four loads 50 seconds before timeoutTask runs.
        timeoutHandler.postDelayed(timeoutTask, 50000L);
    }
    
    public final void launchMainIfReady() {
        if (configLoaded && siteLoaded && spiderLoaded && mediaLoaded) {
            // The timeout is removed before navigating, so it cannot fire after MainActivity has
            // opened.
            timeoutHandler.removeCallbacks(timeoutTask);
            startActivity(new Intent(activity, MainActivity.class));
            // Finishing the splash removes it from the back stack, so back from MainActivity does
            // not return here.
            finish();
        }
    }

    /** A splash left before the loads finish drops its timeout, so MainActivity does not open later. */
    @Override
    protected void onDestroy() {
        timeoutHandler.removeCallbacks(timeoutTask);
        super.onDestroy();
    }
}

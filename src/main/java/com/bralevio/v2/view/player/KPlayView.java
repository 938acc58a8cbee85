/*
 * A video playback view that takes remote-control keys, with a web view under a GSY-based player,
 * and carries each episode from a play-URL request to playback. setDetail passes the chosen
 * episode to requestPlayUrl, whose server answer goes to startPlayType. startPlayType plays the
 * address directly, or hands it to the web view, whose results come back as WebParseEvent over the
 * EventBus, or to parseAndPlay, which resolves it through parse interfaces, spider tasks or a page
 * fetch and sends the answer back through the same callback. Playback starts in playCurrentUrl,
 * which applies headers, a resume position and the limit rules, or passes the address to an
 * external player app. showPlayError retries the current media up to three times and then posts an
 * event asking for the next source; playUrl, playHeaders, currentMedia, retryCount and parseUrls
 * are shared state that these steps change and the periodic checkTimer reads.
 */
package com.bralevio.v2.view.player;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import app.media.tasks.SourceLookupTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bralevio.v2.IApplication;
import com.bralevio.v2.event.WebParseEvent;
import com.bralevio.v2.model.DialogFunEntity;
import com.bralevio.v2.model.MediaDetailEntity;
import com.bralevio.v2.model.MediaPlayEntity;
import com.bralevio.v2.model.ParseEntity;
import com.bralevio.v2.model.SourceDefine;
import com.bralevio.v2.model.SuccessCommon;
import com.bralevio.v2.model.SystemConfig;
import com.bralevio.v2.utils.DelayTimer;
import com.bralevio.v2.utils.ThreadUtils;
import com.bralevio.v2.view.FrameZoomView;
import com.bralevio.v2.view.PSWebView;
import com.lib.net.HttpApi;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cache.SpiderCache;
import app.config.AppConfig;
import app.config.PlayLog;
import app.dialog.PlayFilterDialog;
import app.dialog.PlaySettingsDialog;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import app.event.PayStateEvent;
import app.module.DataFormatApi;
import app.module.SpiderInitializer;
import app.net.JsonCallback;
import app.player.FunTypeToken;
import app.player.PlayListListener;
import app.player.PlayerEventListener;
import port.PortConfig;
import port.PortUtils;
import app.spider.CatSpider;
import app.spider.KuPlayTask;
import app.spider.KuSpider;
import app.spider.SpiderTask;
import app.media.tasks.ApiHolder;
import app.media.tasks.PlayDetailsTask;
import app.media.tasks.PlayUrlCallback;
import app.media.tasks.SourceParser;
import thirdparty.KodiPlayer;
import thirdparty.MxPlayer;
import thirdparty.ReexPlayer;
import thirdparty.VlcPlayer;
import app.util.LogUtils;
import app.util.ToastHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

/**
 * 视频播放控件
 */
public class KPlayView extends FrameZoomView {

    public final static int NO_INDEX = 0;

    /**
     * Used as the hosting Activity: initView, the fullscreen helpers and the external-player
     * launches all cast it to Activity, so the view must be created with an Activity context.
     */
    public Context context;
    /**
     * Inline player that initView adds above the web view; in fullscreen the player on screen is
     * reached through getCurrentPlayer, not through this field.
     */
    public IVideoPlayer videoPlayer;
    public OrientationUtils orientationUtils;
    /**
     * Helper that extracts a playable address from a page and reports it through WebParseEvent;
     * its visibility is the flag onWebParseEvent uses to accept only the first result.
     */
    public PSWebView webView;


    /// 当前播放地址
    public String playUrl;

    /**
     * Source key of the current episode; with the movie name and playIndex it forms the progress
     * key name:source:index, so name A, source s1 and index 3 give A:s1:3.
     */
    public String source;
    /**
     * Movie name plus episode text, set by setDetail; limitPlay calls contains on it, so it must
     * be non-null whenever limit rules exist.
     */
    public String title;

    public MediaDetailEntity detail;
    /**
     * Last entity returned by the play-URL request; showPlayError replays it on retry and checks
     * its source against the port lists.
     */
    public MediaPlayEntity currentMedia;
    public MediaDetailEntity.PlayItemEntity playItem;
    /**
     * Index into detail.play, used in the progress key and to open the episode panel at the
     * matching row.
     */
    public int playIndex = 0;
    /**
     * Episode and line selection panel, built in initView and filled by setDetail; its selections
     * come back through PlayListListener.
     */
    public PlayFilterDialog detailPanel;
    public PlayFilterDialog.OnPlaySelectListener detailListener;

    /// 重试次数:
    public int retryCount = 0;
    /**
     * Request headers for the current address, parsed from the entity's JSON; null means setUp is
     * called without headers. It is replaced only when an entity carries a non-empty header
     * string, so otherwise headers from an earlier entity stay in effect.
     */
    public Map<String, String> playHeaders = null;

    /**
     * Every address the web view reports is appended here; the check timer acts only while the
     * list is non-empty and falls back to its last entry when playUrl is empty.
     */
    public List<String> parseUrls = new ArrayList<>();

    public Handler handler = new Handler();
    /**
     * 定时检测播放状态, 未在播放时用最后一个解析出的地址重新播放
     */

    public DelayTimer checkTimer = new DelayTimer(new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (videoPlayer == null) return;
            // With no web-parse result yet, the timer does nothing and does not reschedule, so it
            // stops by itself.
            if (parseUrls.size() > 0) {
                // While the player is playing, or sits in the -10002 state that resetPlayer and
                // the retry path set, the check just repeats after 200 ms.
                if (!playerOf(KPlayView.this).isInPlayingState()) {
                    int currentState = playerOf(KPlayView.this).getCurrentState();
                    if (currentState != -10002) {
                        // Only state 0 triggers a replay, which reschedules the check; any other
                        // non-playing state ends the loop through the return below.
                        if (playerOf(KPlayView.this).getCurrentState() == 0) {
                            if (TextUtils.isEmpty(playUrl)) {
                                playUrl = parseUrls.get(parseUrls.size() - 1);
                            }
                            playCurrentUrl();
                            checkTimer.start(200L);
                        }
                        return;
                    }
                }
                checkTimer.start(200L);
            }
        }
    });

    /**
     * 当前播放视频的位置
     */
    private long getCurrentPlayPosition() {
        // Returns 0 when there is no player; otherwise it reads the position from the current
        // player, so in fullscreen the fullscreen copy is measured.
        if (videoPlayer == null) return 0;
        long currentPosition = videoPlayer.getCurrentPlayer().getCurrentPositionWhenPlaying();
        return currentPosition;
    }

    public KPlayView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public KPlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Static access to the private getters, used by the anonymous handlers in this class such as
     * checkTimer and the settings listener.
     */
    public static IVideoPlayer playerOf(KPlayView view) {
        return view.getCurrentPlayer();
    }

    public static String detailNameOf(KPlayView view) {
        return view.getDetailName();
    }

    public final void initView(Context context) {
        // Subscribes this view so that onWebParseEvent receives web-parse results; this happens
        // once per construction.
        EventBus.getDefault().register(this);
        this.context = context;
        setFocusZoom(false);
        setBackground(null);
        // The web view is added first and the player second, so in this FrameLayout the player is
        // drawn above the web view.
        webView = new PSWebView(context);
        addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoPlayer = new IVideoPlayer(context);
        addView(videoPlayer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        detailPanel = new PlayFilterDialog(this.context, new PlayListListener(this));
        //设置旋转
        orientationUtils = new OrientationUtils((Activity) this.context, videoPlayer);
        // 根据屏幕旋转角度和宽高计算当前屏幕方向
        Activity activity = (Activity) this.context;
        // Display rotation 0 to 3 stands for 0, 90, 180 and 270 degrees away from the device's
        // natural orientation.
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        // 8 remains only when no branch assigns a value: rotation 2 on a device that is landscape
        // in its natural orientation, or rotation 3 on one that is portrait. The checks below
        // treat 1 as portrait and 0 as landscape.
        int screenRotaion = 8;
        // Holds when the screen is wide at rotation 0 or 2 and tall at rotation 1 or 3, which
        // means the natural orientation is landscape. Example: a naturally portrait phone at
        // rotation 1, width 2340 and height 1080 fails the second clause, and the portrait branch
        // maps rotation 1 to 0. A square screen at rotation 0 counts as landscape.
        if ((rotation != 0 && rotation != 2 || heightPixels <= widthPixels)
                && (rotation != 1 && rotation != 3 || widthPixels <= heightPixels)) {
            // 设备自然方向为横屏
            if (rotation == 0) {
                screenRotaion = 0;
            } else if (rotation == 1) {
                screenRotaion = 1;
            } else if (rotation != 2) {
                if (rotation != 3) {
                    screenRotaion = 0;
                } else {
                    screenRotaion = 9;
                }
            }
        } else if (rotation == 0) {
            // 设备自然方向为竖屏
            screenRotaion = 1;
        } else if (rotation == 1) {
            screenRotaion = 0;
        } else if (rotation != 2) {
            if (rotation != 3) {
                screenRotaion = 1;
            }
        } else {
            screenRotaion = 9;
        }
        // Screen mode 1 forces portrait and mode 2 forces landscape. The orientation is requested
        // only when the computed current one differs, and any other mode leaves it as it is.
        if (AppConfig.getScreenMode() == 1) {
            orientationUtils.setScreenType(1);
            if (screenRotaion != 1) {
                ((Activity) this.context).setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

        } else if (AppConfig.getScreenMode() == 2) {
            orientationUtils.setScreenType(0);
            if (screenRotaion != 0) {
                ((Activity) this.context).setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
        //不显示全屏动画
        videoPlayer.setShowFullAnimation(false);
        videoPlayer.setNeedShowWifiTip(false);
        videoPlayer.setRotateViewAuto(false);
        videoPlayer.setSeekRatio(7f);  //设置每次点击left或right键，默认调整的时间轴
        // The fullscreen lock, automatic orientation following and orientation handling inside the
        // player are on only in screen mode 1.
        videoPlayer.setNeedLockFull(AppConfig.getScreenMode() == 1);
        orientationUtils.setEnable(AppConfig.getScreenMode() == 1);  //跟随自动全屏;
        videoPlayer.setNeedOrientationUtils(AppConfig.getScreenMode() == 1);
        // Restores the video scale saved under videoSize, defaulting to 0.
        videoPlayer.setVideoScale(PlayLog.get("videoSize", 0));
        // Player callbacks go to PlayerEventListener, which is given this view.
        videoPlayer.setVideoAllCallBack(new PlayerEventListener(this));
    }

    private IVideoPlayer getCurrentPlayer() {

        // GSY's getCurrentPlayer returns the fullscreen window player when one exists and the
        // inline player otherwise; the cast assumes that copy is also an IVideoPlayer.
        return (IVideoPlayer) videoPlayer.getCurrentPlayer();
    }

    /**
     * 当前影片的名字
     */
    private String getDetailName() {
        // Returns an empty name when no detail is set, so progress keys then begin with the
        // separator.
        if (detail == null) return "";
        return detail.name;
    }

    public final void saveProgress() {
        // Takes the larger of the player's own play time and the live position, ignoring a zero
        // position. Example: play time 42000 and position 45000 save 45000, while position 0 keeps
        // 42000.
        long currentPlayTime = videoPlayer == null ? 0 : videoPlayer.getCurrentPlayTime();
        long playTime = getCurrentPlayPosition();
        if (playTime != 0 && playTime > currentPlayTime) {
            currentPlayTime = playTime;
        }
        // Nothing is saved during the first 10 seconds, so an early stop leaves any earlier saved
        // position in place.
        if (currentPlayTime > 10000) {
            AppConfig.savePlayProgress(getDetailName() + ":" + this.source + ":" + playIndex, currentPlayTime);
        }
    }

    /**
     * 处理返回事件, 如果处理完成, 返回true, 否则返回false
     */

    public boolean exitFullscreen() {


        if (videoPlayer == null) {
            return false;
        }
        // Progress is saved unless the position is within the last 10 seconds; with a 600000 ms
        // duration, 595000 is not saved, so a finished episode does not resume at its end.
        long currentPlayTime = getCurrentPlayPosition();
        if (currentPlayTime < getCurrentPlayer().getDuration() - 10000)
            saveProgress();

        Activity activity = (Activity) this.context;
        // Looks for the fullscreen player that GSY places under the activity's content view; only
        // when it is found is there a fullscreen to leave.
        View fullView = ((ViewGroup) CommonUtil.scanForActivity(activity).findViewById(android.R.id.content))
                .findViewById(com.shuyu.gsyvideoplayer.GSYVideoManager.FULLSCREEN_ID);
        GSYVideoPlayer fullPlayer = fullView != null ? (GSYVideoPlayer) fullView : null;
        // In screen mode 1, the fullscreen window flag that setupControls set is cleared and the
        // orientation is flipped back before leaving fullscreen.
        if (fullPlayer != null) {

            //退出按钮退出全屏
            if (AppConfig.getScreenMode() == 1) {
                ((Activity) this.context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                if (orientationUtils != null) {
                    orientationUtils.resolveByClick();
                }
            }
            // Returns true only when a fullscreen player was found and closed; otherwise the
            // caller handles back itself.
            videoPlayer.onBackFullscreen();
            return true;
        }
        return false;

    }

    public void setupControls() {

        // Mirrors exitFullscreen: in screen mode 1 the window goes fullscreen and the orientation
        // switches before the player enters fullscreen.
        if (AppConfig.getScreenMode() == 1) {
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            orientationUtils.resolveByClick();
        }
        videoPlayer.startFullscreen();
        // The listeners are set after startFullscreen, so they land on the fullscreen copy
        // returned by getCurrentPlayer.
        getCurrentPlayer().setViewClick(v -> {
            //视频横竖屏切换
            if (!CommonUtil.isFastDoubleClick()) {
                // Outside screen mode 1, a tap toggles the orientation and restarts the check
                // timer at 200 ms; fast double clicks are ignored.
                if (AppConfig.getScreenMode() != 1) {
                    orientationUtils.resolveByClick();
                    checkTimer.start(200);
                }

            }
        });
        // Back on the fullscreen player finishes the whole activity instead of returning to the
        // inline view.
        getCurrentPlayer().getBackButton().setOnClickListener(v -> {
            ((Activity) context).finish();
        });
        // Takes focus so that onKeyDown and onKeyUp receive the remote-control keys.
        requestFocus();


    }

    public void setDetail(MediaDetailEntity detail, int savedIndex, int position) {
        // A null detail leaves all state unchanged and requests nothing.
        if (detail == null) return;
        this.detail = detail;
        // position must be a valid index into detail.play, because it is passed straight to get
        // below; savedIndex and position also mark rows in the panel.
        playIndex = position;
        PlayFilterDialog panel = detailPanel;
        panel.media = detail;
        panel.savedIndex = savedIndex;
        panel.selectedIndex = position;
        List<MediaDetailEntity.PlayListEntity> playList = detail.playList;
        // The line list is shown only when the detail has lines, and the panel's follow-up step
        // runs 50 ms later.
        if (playList != null && playList.size() > 0) {
            panel.binding.playListView.setVisibility(View.VISIBLE);
            panel.lineAdapter.setNewInstance((List) panel.media.playList);
            panel.handler.postDelayed(new app.listener.DeferredStep(panel), 50L);
        }
        panel.updateLists();
        List<MediaDetailEntity.PlayItemEntity> play = detail.play;
        if (play != null) {
            // title and source are set here, before any playback, because limitPlay and the
            // progress key depend on them.
            playItem = play.get(position);
            title = getDetailName() + " " + playItem.text;
            source = playItem.source;
        }

        // Any running playback is paused and the player is reset to the -10002 state before the
        // new episode's address is requested.
        if (videoPlayer.isInPlayingState()) {
            videoPlayer.onVideoPause();
        }

        resetPlayer();
        if (play != null) requestPlayUrl(playItem);
    }

    /**
     * 播放GSYPlayer里面的视频
     */
    public final void playCurrentUrl() {
        // A limited title stops here, before the player is touched.
        if (limitPlay()) return;
        // Player types above 10 are external apps. The check timer is stopped so it does not
        // restart the internal player, and the address is handed over only if one exists.
        if (AppConfig.getPlayerType() > 10) {
            videoPlayer.showState(7, "调用第三方播放器");
            checkTimer.stop();
            if (!TextUtils.isEmpty(playUrl)) {
                playWithExternalPlayer();
            }
            return;
        }
        // Nothing happens without an address, and a call while the current player is in state 2
        // returns before setUp, so a second call in that state does not set up the source again.
        if (getCurrentPlayer() == null || TextUtils.isEmpty(playUrl)) return;
        if (getCurrentPlayer().getCurrentState() == 2)
            return;
        if (playHeaders != null) {
            getCurrentPlayer().setUp(playUrl, false, null, playHeaders, title);
        } else {
            getCurrentPlayer().setUp(playUrl, false, title);
        }
        // The saved position uses the same name:source:index key format that saveProgress writes.
        long position = PlayLog.get(getDetailName() + ":" + source + ":" + playIndex + "", 0L).longValue();
        // 全局设置的起播位置
        long globalPosition = AppConfig.getSkipStart() * 1000;

        IVideoPlayer currentPlayer = getCurrentPlayer();
        // The global start skip, given in seconds, wins when it lies past the saved position;
        // otherwise a saved position over 10 seconds is resumed. Example: a 90 s skip with 30000
        // saved seeks to 90000, with 120000 saved it seeks to 120000, and a 0 skip with 5000 saved
        // starts from the beginning.
        if (globalPosition != 0 && globalPosition > position) {
            currentPlayer.setSeekOnStart(globalPosition);
        } else if (position > 10000) {
            currentPlayer.setSeekOnStart(position);
        }
        // Clears the player's pending seek and marks playback as started before startPlayLogic
        // runs on the current player.
        currentPlayer.pendingSeek = 0L;
        currentPlayer.playStarted = true;
        currentPlayer.getCurrentPlayer().startPlayLogic();
        // After the start, any pending reset or replay flags on the player are cleared so they do
        // not act again on this start.
        if (currentPlayer.needReset) {
            currentPlayer.needReset = false;
            currentPlayer.resetting = false;
        }
        if (currentPlayer.needReplay) {
            currentPlayer.needReplay = false;
        }
    }


    /**
     * 调用第三方播放器播放当前地址
     */
    private void playWithExternalPlayer() {
        // The player list is read from the playset.json asset; the entry under 播放器 whose value
        // equals the configured type supplies the name shown in toasts.
        int playerType = AppConfig.getPlayerType();
        Type funType = new FunTypeToken(this).getType();
        String json = com.blankj.utilcode.util.ResourceUtils.readAssets2String("playset.json");
        DialogFunEntity.ListEntity playerItem = null;
        for (DialogFunEntity fun : (List<DialogFunEntity>) new Gson().fromJson(json, funType)) {
            if ("播放器".equals(fun.getFun())) {
                for (DialogFunEntity.ListEntity item : fun.getList()) {
                    if (item.getValue() == playerType) {
                        playerItem = item;
                        break;
                    }
                }
            }
            if (playerItem != null) {
                break;
            }
        }
        // A type that is not in the asset list returns quietly, with no toast.
        if (playerItem == null) {
            return;
        }

        // result is 0 when the app launched or the type has no case, -1 when no usable app is
        // installed, and 1 or 2 when the launch failed.
        int result;
        switch (playerType) {

            case 11: {
                Activity activity = (Activity) context;
                String url = playUrl;
                String name = title;
                VlcPlayer.App vlcApp = null;
                // Takes the first VLC entry once the package org.videolan.vlc is found installed
                // and enabled; that same package is checked on each pass and is the one the intent
                // targets.
                for (VlcPlayer.App app : VlcPlayer.apps) {
                    try {
                        PackageManager packageManager = IApplication.instance.getPackageManager();
                        if (packageManager.getApplicationInfo("org.videolan.vlc", 0).enabled) {
                            vlcApp = app;
                            break;
                        }
                        Log.v("ThirdParty.VLC", "VLC Player package `org.videolan.vlc` is disabled.");
                    } catch (PackageManager.NameNotFoundException e) {
                        Log.v("ThirdParty.VLC", "VLC Player package `org.videolan.vlc` does not exist.");
                    }
                }
                if (vlcApp == null) {
                    result = -1;
                    break;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setPackage("org.videolan.vlc");
                intent.setDataAndTypeAndNormalize(Uri.parse(url), "video/*");
                intent.putExtra("title", name);
                try {
                    activity.startActivity(intent);
                    result = 0;
                } catch (ActivityNotFoundException e) {
                    Log.e("ThirdParty.VLC", "Can't run VLC Player(Pro)", e);
                    result = 1;
                }
            }
            break;
            case 12: {
                Activity activity = (Activity) context;
                String url = playUrl;
                String name = title;
                Map<String, String> headers = playHeaders;
                KodiPlayer.App kodiApp = null;
                // Kodi entries are tried in list order, and the first installed and enabled
                // package is launched through its own activity name.
                for (KodiPlayer.App app : KodiPlayer.apps) {
                    try {
                        PackageManager packageManager = IApplication.instance.getPackageManager();
                        if (packageManager.getApplicationInfo(app.packageName, 0).enabled) {
                            kodiApp = app;
                            break;
                        }
                        Log.v("ThirdParty.Kodi", "Kodi package `" + app.packageName + "` is disabled.");
                    } catch (PackageManager.NameNotFoundException e) {
                        Log.v("ThirdParty.Kodi",
                                "Kodi package `" + app.packageName + "` does not exist.");
                    }
                }
                if (kodiApp == null) {
                    result = -1;
                    break;
                }
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setPackage(kodiApp.packageName);
                    intent.setClassName(kodiApp.packageName, kodiApp.activityName);
                    // 请求头以 url|key=value&key=value 的形式附加
                    if (headers != null && headers.size() > 0) {
                        // Headers are appended after a pipe, with values URL-encoded and keys left
                        // as they are; u with Referer set to a b becomes u|Referer=a+b, and
                        // further headers are joined with &.
                        url = url + "|";
                        int index = 0;
                        for (String key : headers.keySet()) {
                            url = url + key + "=" + URLEncoder.encode(headers.get(key), "UTF-8");
                            // Adds & after every key but the last, counting with index against the
                            // size of the key set.
                            if (index < headers.keySet().size() - 1) {
                                url = url + "&";
                            }
                            index++;
                        }
                    }
                    intent.setData(Uri.parse(url));
                    intent.putExtra("title", name);
                    intent.putExtra("name", name);
                    activity.startActivity(intent);
                    result = 0;
                } catch (Exception e) {
                    // Any exception, including an encoding failure or a missing activity, counts
                    // as a failed launch with result 1.
                    Log.e("ThirdParty.Kodi", "Can't run Kodi", e);
                    result = 1;
                }
            }
            break;
            case 13: {
                Activity activity = (Activity) context;
                String url = playUrl;
                String name = title;
                Map<String, String> headers = playHeaders;
                MxPlayer.App mxApp = null;
                for (MxPlayer.App app : MxPlayer.apps) {
                    try {
                        PackageManager packageManager = IApplication.instance.getPackageManager();
                        if (packageManager.getApplicationInfo(app.packageName, 0).enabled) {
                            mxApp = app;
                            break;
                        }
                        Log.v("ThirdParty.MXPlayer", "MX Player package `" + app.packageName + "` is disabled.");
                    } catch (PackageManager.NameNotFoundException e) {
                        Log.v("ThirdParty.MXPlayer",
                                "MX Player package `" + app.packageName + "` does not exist.");
                    }
                }
                if (mxApp == null) {
                    result = -1;
                    break;
                }
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Uses the same package lookup and header encoding as the Kodi case, but
                    // passes only the title extra.
                    intent.setPackage(mxApp.packageName);
                    intent.setClassName(mxApp.packageName, mxApp.activityName);
                    // 请求头以 url|key=value&key=value 的形式附加
                    if (headers != null && headers.size() > 0) {
                        url = url + "|";
                        int index = 0;
                        for (String key : headers.keySet()) {
                            url = url + key + "=" + URLEncoder.encode(headers.get(key), "UTF-8");
                            if (index < headers.keySet().size() - 1) {
                                url = url + "&";
                            }
                            index++;
                        }
                    }
                    intent.setData(Uri.parse(url));
                    intent.putExtra("title", name);
                    activity.startActivity(intent);
                    result = 0;
                } catch (Exception e) {
                    Log.e("ThirdParty.MXPlayer", "Can't run MX Player(Pro)", e);
                    result = 1;
                }
            }
            break;
            case 14: {
                Activity activity = (Activity) context;
                String url = playUrl;
                String name = title;
                Map<String, String> headers = playHeaders;
                ReexPlayer.App reexApp = null;
                for (ReexPlayer.App app : ReexPlayer.apps) {
                    try {
                        PackageManager packageManager = IApplication.instance.getPackageManager();
                        if (packageManager.getApplicationInfo(app.packageName, 0).enabled) {
                            reexApp = app;
                            break;
                        }
                        Log.v("ThirdParty.Reex", "Reex Player package `" + "" + "` is disabled.");
                    } catch (PackageManager.NameNotFoundException e) {
                        Log.v("ThirdParty.Reex", "Reex Player package `xyz.re.player.ex` does not exist.");
                    }
                }
                if (reexApp == null) {
                    result = -1;
                    break;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setPackage(reexApp.packageName);
                // Reex is launched at a fixed MainActivity inside the chosen package.
                intent.setComponent(new ComponentName(reexApp.packageName, "xyz.re.player.ex.MainActivity"));
                intent.setData(Uri.parse(url));
                intent.putExtra("title", name);
                intent.putExtra("name", name);
                intent.putExtra("reex.extra.title", name);
                // Headers go as a JSON object string extra with trimmed values; if building the
                // JSON fails, the launch still goes ahead without them.
                if (headers != null && headers.size() > 0) {
                    try {
                        JSONObject object = new JSONObject();
                        for (String key : headers.keySet()) {
                            object.put(key, headers.get(key).trim());
                        }
                        intent.putExtra("reex.extra.http_header", object.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    activity.startActivity(intent);
                    result = 0;
                } catch (ActivityNotFoundException e) {
                    // A missing activity gives result 2, which shows the same launch-failure toast
                    // as 1.
                    Log.e("ThirdParty.Reex", "Can't run Reex Player(Pro)", e);
                    result = 2;
                }
            }
            break;
            // A configured type above 14 that is in the asset list launches nothing and shows no
            // toast.
            default:
                result = 0;
                break;

        }
        // -1 shows the not-installed message and returns; any other non-zero result shows the
        // launch-failure message.
        if (result != 0) {
            if (-1 == result) {
                ToastHelper.show("第三方播放器【" + playerItem.getText() + "");
                return;
            }
            ToastHelper.show("调用第三方播放器【" + playerItem.getText() + "");
        }
    }

    /**
     * 当前影片是否已被限制播放
     *
     * @return true 不允许播放, false 允许播放
     */
    private boolean limitPlay() {
        SystemConfig systemConfig = AppConfig.getSystemConfig();
        boolean limited = false;
        // The rules come from the system config; with no rules, nothing is limited.
        if (systemConfig != null && systemConfig.limitVideos != null && systemConfig.limitVideos.size() > 0) {
            for (String limitVideo : systemConfig.limitVideos) {
                // A rule with {name} is an exemption: if the title contains the first braced text,
                // the loop stops and the title is allowed without checking the rules after it, so
                // rule order matters.
                if (limitVideo.contains("{") && limitVideo.contains("}")) {
                    Pattern pattern = Pattern.compile("\\{(.+?)\\}");
                    Matcher matcher = pattern.matcher(limitVideo);
                    if (matcher.find() && title.contains(matcher.group(1))) {
                        // 匹配到规则中的名字时不限制
                        break;
                    }
                }
                // Otherwise the title is limited when it contains the whole rule text, braces
                // included; rule X with title X 01 is limited.
                if (title.contains(limitVideo)) {
                    limited = true;
                    break;
                }

            }
        }
        // A limited title shows state 7 with a failure message, and playCurrentUrl stops before
        // setUp.
        if (limited) {
            videoPlayer.showState(7, "视频播放失败了...");
            return true;
        }
        return false;
    }

    /**
     * 播放失败
     * 1, 最多重试 3 次, 每次延迟 1100 毫秒重新开始播放
     * 2, 重试用完后提示播放失败, 并通知尝试下一个
     */
    public final void showPlayError(String tip) {
        if (currentMedia != null) {
            String source = currentMedia.source;
            //当前已经开启了端口, 而且当前播放的来源在列表中
            boolean hasPays = PortConfig.port > 0 && Arrays.asList(PortUtils.ports).contains("20000");
            boolean handle = Arrays.asList(PortUtils.sources).contains(source);
            if (hasPays && handle) {
                videoPlayer.showState(7, "");
                ToastUtils.showShort("");
                return;
            }
        }
        // Progress is saved before any retry so that the replay can resume at the same place.
        saveProgress();
        // Only a successful play-URL response resets retryCount to 0, so the three retries cover
        // one response; the fourth failure skips this block and shows tip.
        if (currentMedia != null && retryCount < 3) {
            //尝试重新开始播放 3 次
            retryCount++;
            LogUtils.error("TTT", "" + currentMedia.url);

            // Puts the player into the -10002 state, then after 1100 ms startPlayType replays
            // currentMedia through the whole type dispatch again.
            videoPlayer.showState(-10002, "");
            ThreadUtils.runDelayed((new Runnable() {
                public void run() {
                    startPlayType(currentMedia);
                }
            }), 1100L);
            return;
        }
        videoPlayer.showState(7, tip);
        // Once the retries are used up, the failure is broadcast so a listener can move on to the
        // next link or episode.
        EventBus.getDefault().post(new PayStateEvent("PLAY_ERROR_TRY_NEXT"));
        //结束了, 尝试下一个播放链接,或者下一集

    }

    /**
     * 向api发送一个 获取==播放地址== 请求地址。
     */
    public final void requestPlayUrl(MediaDetailEntity.PlayItemEntity playItem) {
        // The episode's source and url become the source and path query parameters of GET
        // /itv/video/play.
        String source = playItem.source;
        String path = playItem.url;

        JsonCallback apiCallBack = new JsonCallback(context, MediaPlayEntity.class) {

            @Override
            public void handleFailure(int ret, String err) {
                super.handleFailure(ret, err);
                // A failed request shows the error text in state 7 and posts no try-next event.
                videoPlayer.showState(7, err);
            }

            @Override
            public void onSuccess(Object obj) {
                MediaPlayEntity playEntity = (MediaPlayEntity) obj;
                // An empty answer skips the retries and asks straight away for the next source.
                if (playEntity == null || TextUtils.isEmpty(playEntity.url)) {
                    videoPlayer.showState(7, "");
                    EventBus.getDefault().post(new PayStateEvent("PLAY_ERROR_TRY_NEXT"));
                    return;
                }
                // A fresh answer becomes currentMedia and restarts the retry budget.
                currentMedia = playEntity;
                retryCount = 0;
                startPlayType(playEntity);
            }
        };

        HashMap<String, String> params = new HashMap<>();
        params.put("source", source);
        params.put("path", path);
        HttpApi.get("/itv/video/play", params, apiCallBack);
    }


    /**
     * 采用 解析器或者服务器,来解析播放链接。
     *
     * @param checkModel  采用规则解析
     * @param autoRequest 采用解析接口来解析播放链接
     */
    public final void parseAndPlay(MediaPlayEntity media, boolean checkModel, boolean autoRequest) {

        // The player is reset first, so the waiting state shows while the address is resolved in
        // the background.
        resetPlayer();

        JsonCallback apiCallBack = new JsonCallback(context, MediaPlayEntity.class) {

            @Override
            public void onSuccess(Object obj) {
                MediaPlayEntity playEntity = (MediaPlayEntity) obj;
                // An empty address goes to showPlayError, which may replay currentMedia up to
                // three times.
                if (playEntity == null || TextUtils.isEmpty(playEntity.url)) {
                    showPlayError("解析失败了，请稍后重试一下哦 ^v^ ！");
                    return;
                }
                List<String> playUrls = playEntity.urls;
                if (playUrls != null) {
                    playUrls.size();
                }

                // Header JSON that fails to parse is ignored, leaving the previous playHeaders in
                // place.
                try {
                    if (!TextUtils.isEmpty(playEntity.playHeaders)) {

                        Type type = new TypeToken<Map<String, String>>() {
                        }.getType();
                        playHeaders = new Gson().fromJson(playEntity.playHeaders, type);

                    }
                } catch (Exception e) {
                }

                // A result that still needs parsing goes to another SourceLookupTask with this
                // same callback, so its answer comes back through onSuccess; a result marked for
                // local parsing goes to the web view; anything else plays at once.
                if ("PARSE".equals(playEntity.type) || "1".equals(playEntity.jx)) {
                    List<String> parseUrls = new ArrayList<>();
                    List<String> hitJxUrls = playEntity.paresList; //云端推荐的解析接口
                    if (hitJxUrls != null && hitJxUrls.size() > 0) {
                        parseUrls.addAll(playEntity.paresList);
                    }
                    new Thread(new SourceLookupTask("", parseUrls, playEntity.url, this)).start();

                } else if ("LOCAL".equals(playEntity.type) || "1".equals(playEntity.parse)) {
                    // The web view is set INVISIBLE rather than GONE, so onWebParseEvent will
                    // accept its next result.
                    webView.setVisibility(View.INVISIBLE);
                    webView.startParse(playEntity);
                } else {
                    playUrl = playEntity.url;
                    videoPlayer.setVisibility(View.VISIBLE);
                    playCurrentUrl();
                }
            }
        };

        // Type 1 parse interfaces from the main site come first, then the ones the media itself
        // recommends; all of them go with the media URL to a SourceLookupTask on a new thread.
        if (autoRequest) {//采用解析接口来请求播放链接
            List<ParseEntity> listJx = AppConfig.getMainSite().parses;
            List<String> hitJxUrls = new ArrayList<>();
            if (listJx != null && listJx.size() > 0) {
                for (ParseEntity entity : listJx) {
                    if (entity.type == 1) {
                        hitJxUrls.add(entity.url);
                    }
                }
            }

            List<String> webParses = media.paresList; //云端推荐的解析接口
            if (webParses != null && webParses.size() > 0) {
                hitJxUrls.addAll(media.paresList);
            }

            new Thread(new SourceLookupTask("", hitJxUrls, media.url, apiCallBack)).start();
        } else if (checkModel && ApiHolder.isHandled(AppConfig.getSourceDefine(media.source).source, "play")) {//进行规则解析

            // The rule route runs only when checkModel is set and the source's define handles
            // play; it takes the path fix from the spider adapter first and otherwise from the
            // play config.
            String source = media.source;
            String path = media.url;
            SourceDefine sourceDefine = AppConfig.getSourceDefine(source);

            String play_path_fix = "";
            if (sourceDefine != null && sourceDefine.getSpiderAdapter() != null){
                play_path_fix = sourceDefine.getSpiderAdapter().play_path_fix;
            }else if (sourceDefine != null && sourceDefine.play != null){
                play_path_fix = sourceDefine.play.pathFix;
            }


            // Sources with a local spider play method use a KuSpider, and their path fix is
            // applied with false, where the two other branches pass true.
            if (ApiHolder.hasSpiderMethod(source, "play")) {
                path = DataFormatApi.pathFix(source, play_path_fix, path, false);
                KuSpider spider = KuSpider.of(source);
                PortUtils.prepare();
                new Thread(new KuPlayTask(spider, path, apiCallBack, 1)).start();
            } else if (ApiHolder.isTrdRequired(source, "play")) {

                path = DataFormatApi.pathFix(source, play_path_fix, path, true);
                CatSpider spider = CatSpider.of(source);
                try {
                    SourceDefine configDefine = AppConfig.getSourceDefine(spider.key);
                    // A CatSpider whose define asks for a server is initialized once per api.
                    // SpiderCache.initialized records this so later plays skip the init, and any
                    // init error is swallowed so the task still runs.
                    Boolean hasInit = SpiderCache.initialized.get(spider.api);
                    boolean spiderWithServer = configDefine != null && configDefine.getSpiderAdapter() != null ? configDefine.getSpiderAdapter().spider_with_server : configDefine != null && configDefine.spiderWithServer;
                    if (spiderWithServer && (hasInit == null || !hasInit)) {

                        SpiderInitializer.init(spider.key, spider.api, spider.ext);
                        SpiderCache.initialized.put(spider.api, true);
                    }
                } catch (Exception e) {
                }
                new Thread(new SpiderTask(spider, path, apiCallBack, 0)).start();
            } else {
                path = DataFormatApi.pathFix(source, play_path_fix, path, true);
                // Other sources run PlayDetailsTask on a one-thread executor, which the task
                // receives along with the callback.
                ExecutorService exec = Executors.newSingleThreadExecutor();
                exec.submit(new PlayDetailsTask(source, path, apiCallBack, exec, 0));
            }

        } else {
            //从第三方去请求播放链接
            SourceParser mPlayParser = new SourceParser();
            // With neither a parse nor a rule route, the media URL is fetched with OkHttp, and
            // PlayUrlCallback with a SourceParser turns the page into a play entity for
            // apiCallBack.
            OkHttpUtils.get().url(media.url).build().execute(
                    new PlayUrlCallback(mPlayParser, IApplication.instance, SuccessCommon.class, media, apiCallBack));

        }
    }

    /**
     * 采用那种方式来播放, 或者解析串
     */
    public final void startPlayType(MediaPlayEntity playEntity) {
        if (playEntity != null) {
            List<String> playUrls = playEntity.urls;
            if (playUrls != null) {
                playUrls.size();
            }
        }
        // playEntity must not be null, since its fields are read below; headers are replaced only
        // by a non-empty header string, and bad JSON is ignored.
        try {
            if (!TextUtils.isEmpty(playEntity.playHeaders)) {

                Type type = new TypeToken<Map<String, String>>() {
                }.getType();
                playHeaders = new Gson().fromJson(playEntity.playHeaders, type);

            }
        } catch (Exception e) {
        }


        // LOCAL goes to the web view, REQUEST and PARSE go to the parse-interface route, SPIDER
        // goes to the rule route, and any other type is played as a direct address.
        String type = playEntity.type;
        if ("LOCAL".equals(type)) {
            webView.setVisibility(View.INVISIBLE);
            webView.startParse(playEntity);
        } else if ("REQUEST".equals(type)) {
            parseAndPlay(playEntity, false, true);
        } else if ("SPIDER".equals(type)) {
            parseAndPlay(playEntity, true, false);
        } else if ("PARSE".equals(type)) {
            parseAndPlay(playEntity, false, true);
        } else {
            playUrl = playEntity.url;
            videoPlayer.setVisibility(View.VISIBLE);
            playCurrentUrl();
        }

    }

    /**
     * 重置播放器
     */
    public final void resetPlayer() {
        // -10002 is the state the check timer waits through and the retry path sets; a reset does
        // not clear playUrl, the headers or parseUrls.
        videoPlayer.showState(-10002, "");
    }


    /**
     * 按键按下调用的事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handle = false;

        // With the player in fullscreen, up shows player state 2 and down opens the episode panel
        // at playIndex; otherwise both keys go to the player's own handling.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (getCurrentPlayer().isIfCurrentIsFullscreen()) {
                videoPlayer.showState(2, "");
                handle = true;
            } else {
                handle = videoPlayer.handleKeyDown(keyCode);
            }


        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {

            if (getCurrentPlayer().isIfCurrentIsFullscreen()) {
                detailPanel.showAtIndex(playIndex);
                handle = true;
            } else {
                handle = videoPlayer.handleKeyDown(keyCode);
            }
        } else if (keyCode == KeyEvent.KEYCODE_1 || keyCode == KeyEvent.KEYCODE_MENU) {
            // Key 1 and Menu always open the settings dialog, in fullscreen or not.
            showSettingsDialog();

            handle = true;
        } else {
            handle = videoPlayer.handleKeyDown(keyCode);
        }
        // Keys that nothing handled fall through to FrameZoomView.
        if (handle) {
            return handle;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * 按键回调处理事件
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key releases go to the player first and reach FrameZoomView only if the player did not
        // handle them.
        boolean handle = videoPlayer.handleKeyUp(keyCode);
        if (handle) {
            return handle;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Runs on the main thread, since handling a result changes views and starts playback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebParseEvent(WebParseEvent event) {

        if (event.type == WebParseEvent.Type.DEFAULT) {
            String playUrl = (String) event.value;
            // Every reported address is kept, even a late one, so the check timer can replay the
            // newest.
            parseUrls.add(playUrl);
            //避免二次播放, webview 已隐藏时不再处理
            if (webView.getVisibility() == View.GONE) return;
            // Setting GONE marks the result as taken; the paths that start a parse set the web
            // view back to INVISIBLE.
            webView.setVisibility(View.GONE);
            LogUtils.error("TTT", playUrl + "");
            this.playUrl = playUrl;
            videoPlayer.setVisibility(View.VISIBLE);
            // After playback starts, the check timer first fires after 300 ms and then repeats
            // every 200 ms while it is needed.
            playCurrentUrl();
            /// 开启一个定时器, 检测播放状态, 未在播放时重新开始播放
            checkTimer.start(300);
        } else if (event.type == WebParseEvent.Type.TIME_OUT) {

            // A parse timeout counts as a play error and can start the retry of currentMedia.
            showPlayError("解析失败了，请稍后重试一下哦 ^v^ ！");
        }


    }

    /**
     * 播放设置
     */

    public void showSettingsDialog() {
        // Each change pauses the current player; decoder and player changes also save progress
        // first so the replay resumes.
        new PlaySettingsDialog(context, true, new PlaySettingsDialog.PlaySettingsListener() {
            @Override
            public void onDecoderChanged(boolean enable) {
                playerOf(KPlayView.this).onVideoPause();
                saveProgress();
                if (enable) {
                    // The MediaCodec switches are global GSY settings and take effect on the
                    // following playCurrentUrl.
                    GSYVideoType.enableMediaCodec();
                    GSYVideoType.enableMediaCodecTexture();
                } else {
                    GSYVideoType.disableMediaCodec();
                    GSYVideoType.disableMediaCodecTexture();
                }
                playCurrentUrl();
            }

            @Override
            public void onOptionClicked() {
                playerOf(KPlayView.this).onVideoPause();
                // This option writes progress 0 for the episode, so the replay starts from the
                // beginning or from the global skip.
                AppConfig.savePlayProgress(detailNameOf(KPlayView.this) + ":" + playItem.source + ":" + playIndex, 0);
                // Cancels any pending web-parse timer and sets the web view INVISIBLE so that a
                // later parse result is accepted again.
                webView.timer.cancel();
                webView.setVisibility(View.INVISIBLE);
                // Without an address the episode is requested again; otherwise the same address is
                // replayed.
                if(TextUtils.isEmpty(playUrl)) {
                    requestPlayUrl(playItem);
                }else{
                    playCurrentUrl();
                }
            }

            @Override
            public void onSpeedChanged(float speed) {
                playerOf(KPlayView.this).setSpeedPlaying(speed, true);
            }

            @Override
            public void onPlayerChanged(int type) {
                playerOf(KPlayView.this).onVideoPause();
                saveProgress();
                // Type 0 selects the Ijk manager, 2 the Exo manager and 4 the system manager; any
                // other value keeps the current factory setting.
                switch (type) {
                    case 0: {
                        //系统播放器
                        PlayerFactory.setPlayManager(IjkPlayerManager.class);
                    }
                    break;
                    case 2: {
                        //Exo播放器
                        PlayerFactory.setPlayManager(Exo2PlayerManager.class);
                    }
                    break;
                    case 4: {
                        //Lite 播放器
                        PlayerFactory.setPlayManager(SystemPlayerManager.class);
                    }
                    break;
                }

                webView.timer.cancel();
                webView.setVisibility(View.INVISIBLE);
                if(TextUtils.isEmpty(playUrl)) {
                    requestPlayUrl(playItem);
                }else{
                    playCurrentUrl();
                }
            }

            @Override
            public void onVideoSizeChanged(int scale) {
                // The new scale applies to the player currently on screen.
                playerOf(KPlayView.this).setVideoScale(scale);

            }
        }).show();
    }

    public void setDetailListener(PlayFilterDialog.OnPlaySelectListener detailListener) {
        this.detailListener = detailListener;
    }

}

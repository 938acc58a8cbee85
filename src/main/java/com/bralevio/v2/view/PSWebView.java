package com.bralevio.v2.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bralevio.v2.event.WebParseEvent;
import com.bralevio.v2.model.MediaPlayEntity;
import com.bralevio.v2.utils.DelayTimer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

import app.ui.events.PSWebChromeClient;
import app.ui.events.PSWebViewClient;
import app.ui.events.WebViewTask;

/**
 * The sniffing web view: startParse loads a play page; the first media address the page requests
 * (or its video element plays) is posted as WebParseEvent DEFAULT, or TIME_OUT when none comes in
 * time.
 */
public class PSWebView extends WebView {

    /** How long a play page may take to show its media address. */
    private static final long PARSE_TIMEOUT = 20000L;

    /** Reads the address of the page's video element. */
    private static final String VIDEO_SRC_JS =
            "(function(){var v=document.querySelector('video');return v?(v.currentSrc||v.src||''):'';})()";

    /** True from startParse until an address is reported, the time is up or playback starts. */
    public boolean active;

    /** Ends the parse with TIME_OUT. */
    public DelayTimer timer = new DelayTimer(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (!active) return;
            active = false;
            loader.stop();
            stopLoading();
            EventBus.getDefault().post(new WebParseEvent(WebParseEvent.Type.TIME_OUT, null));
        }
    });

    /** Asks the loaded page again for its video element's address. */
    public DelayTimer loader = new DelayTimer(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            pollVideoSource(PSWebView.this);
        }
    });

    public PSWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        setWebViewClient(new PSWebViewClient(this));
        setWebChromeClient(new PSWebChromeClient(this));
    }

    public void startParse(MediaPlayEntity media) {
        loader.stop();
        active = true;
        timer.start(PARSE_TIMEOUT);
        loadUrl(media.url);
    }

    /** Requests after the parse has ended are not loaded. */
    public boolean shouldBlock(String url) {
        return !active;
    }

    /** Every address the page requests; the first media address ends the parse. */
    public void onRequestUrl(String url) {
        if (!active || url == null || !url.startsWith("http")) return;
        String path = url.toLowerCase();
        int query = path.indexOf('?');
        if (query > 0) path = path.substring(0, query);
        if (!path.endsWith(".m3u8") && !path.endsWith(".mp4")) return;
        active = false;
        timer.stop();
        loader.stop();
        EventBus.getDefault().post(new WebParseEvent(WebParseEvent.Type.DEFAULT, url));
    }

    /** The player plays: the page is no longer needed. */
    public void onPlayStarted() {
        active = false;
        timer.stop();
        loader.stop();
        stopLoading();
    }

    public void release() {
        loader.stop();
        stopLoading();
    }

    public static void onPageLoaded(PSWebView view) {
        if (view.active) {
            view.post(new WebViewTask(view, 0));
        }
    }

    public static void pollVideoSource(final PSWebView view) {
        if (!view.active) return;
        view.evaluateJavascript(VIDEO_SRC_JS, value -> {
            try {
                String src = new JSONArray("[" + value + "]").optString(0);
                if (!TextUtils.isEmpty(src)) view.onRequestUrl(src);
            } catch (Exception ignored) {
            }
        });
        view.loader.start(1000L);
    }
}

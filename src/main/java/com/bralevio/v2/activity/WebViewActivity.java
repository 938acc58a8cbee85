/*
 * Shows the page whose address arrives in the intent extra "url" inside a WebView with JavaScript
 * on. initViews makes the status bar transparent, configures the view, exposes a JsBridge object
 * to pages under the name "iKu", attaches WebPageClient and loads the URL with extra headers. Back
 * steps through the page history before closing the screen.
 */
package com.bralevio.v2.activity;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;

import com.blankj.utilcode.util.BarUtils;
import com.bralevio.v2.databinding.ActivityWebviewBinding;

import java.util.HashMap;
import java.util.Map;

import app.config.AppConfig;

import app.listener.WebPageClient;

import app.web.JsBridge;

public class WebViewActivity extends CommonActivity {
    public static final int DEFAULT_INDEX = 0;
    public ActivityWebviewBinding binding;

    @Override
    public View createContentView() {
        binding = ActivityWebviewBinding.inflate(LayoutInflater.from(activity));
        return binding.getRoot();
    }

    @Override
    public void initViews() {
        BarUtils.transparentStatusBar(activity);
        Window window = activity.getWindow();
        // The light status bar flag exists from API 23; it is OR-ed in so the existing flags are
        // kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        WebSettings setting = binding.xWebview.getSettings();
        setting.setJavaScriptEnabled(true);//启用js
        setting.setDisplayZoomControls(false);//隐藏原生的缩放控件
        setting.setUseWideViewPort(true);

        setting.setAllowFileAccess(true);// 设置允许访问文件数据
        setting.setSupportZoom(false);
        setting.setUseWideViewPort(true);//将图片调整到适合WebView的大小
        setting.setLoadWithOverviewMode(true);// 缩放至屏幕的大小

        // Fixes text scaling at 100% so the system font size does not resize page text.
        setting.setTextZoom(100);
        binding.xWebview.addJavascriptInterface(new JsBridge(), "iKu");
        binding.xWebview.setWebViewClient(new WebPageClient(this));
        String url = getIntent().getStringExtra("url");
        Map<String, String> header = new HashMap<>();
        // These headers go with this first load only; the device type is sent as a string such as
        // "2".
        header.put("appId", "YOUR_APP_ID");
        header.put("device", AppConfig.getDeviceType() + "");
        binding.xWebview.loadUrl(url, header);
    }


    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and closes the screen only when there is no earlier
        // page.
        if (binding.xWebview.canGoBack()) {
            binding.xWebview.goBack();
        } else {
            super.onBackPressed();
        }
    }
}

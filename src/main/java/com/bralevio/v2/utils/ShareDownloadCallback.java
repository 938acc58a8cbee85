/*
 * Handles the update-info reply for AppUpdateUtils.downloadShareApk: a non-empty downloadUrl is
 * downloaded into saveDir as saveName through ShareFileCallBack; a null reply or empty URL does
 * nothing.
 */
package com.bralevio.v2.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bralevio.v2.model.AppUpdateEntity;
import com.zhy.http.okhttp.OkHttpUtils;

import app.net.JsonCallback;

public class ShareDownloadCallback extends JsonCallback {
    public final String saveDir, saveName;

    public ShareDownloadCallback(Context context, Class clz, String downloadUrl, String str) {
        super(context, clz);
        this.saveDir = downloadUrl;
        this.saveName = str;
    }

    @Override
    public void onSuccess(Object obj) {
        AppUpdateEntity response = (AppUpdateEntity) obj;
        if (response == null) return;
        if (!TextUtils.isEmpty(response.downloadUrl)) {
            String bUrl = response.downloadUrl;
            // The fixed tag means a share download still running is cancelled before a new one
            // starts.
            OkHttpUtils.getInstance().cancelTag("shareDown");
            OkHttpUtils.get().url(bUrl).tag("shareDown").build().execute(new ShareFileCallBack(this, saveDir, saveName));
        }
    }
}

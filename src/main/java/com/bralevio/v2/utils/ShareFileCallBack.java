/*
 * Receives the share APK download: the FileCallBack base saves the response under the given folder
 * and name, and the progress, error and completion handlers take no further action.
 */
package com.bralevio.v2.utils;

import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

public class ShareFileCallBack extends FileCallBack {

    public ShareFileCallBack(ShareDownloadCallback shareDownloadCallback, String shareDir, String shareName) {
        super(shareDir, shareName);
    }

    @Override
    public void inProgress(float progress, long total, int id) {
    }

    @Override
    public void onError(Call call, Exception e, int id) {
    }

    @Override
    public void onResponse(File file, int id) {
    }
}

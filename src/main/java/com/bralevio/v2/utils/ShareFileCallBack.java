package com.bralevio.v2.utils;

import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

public class ShareFileCallBack extends FileCallBack {

    public ShareFileCallBack(ShareDownloadCallback shareDownloadCallback, String shareDir, String shareName) {
        super(shareDir, shareName);
    }

    @Override
    public void inProgress(float v, long l, int i) {
    }

    @Override
    public void onError(Call call, Exception e, int i) {
    }

    @Override
    public void onResponse(File file, int i) {
    }
}

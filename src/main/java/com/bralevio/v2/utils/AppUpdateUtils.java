/*
 * Checks a remote endpoint for a newer app build, offers it in a dialog, then downloads it and
 * opens the system installer. requestUpdateInfo fetches an AppUpdateEntity and passes it to
 * showUpdateDialog, which weighs the stored "lastVersion", forceUpdate and the installed version
 * code. The dialog's update button calls downloadApk, whose callbacks report progress and errors
 * back through the static progressDialog field. downloadShareApk separately fetches an APK into a
 * share folder via ShareDownloadCallback.
 */
package com.bralevio.v2.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.AppUtils;
import com.bralevio.v2.IApplication;
import com.bralevio.v2.R;
import com.bralevio.v2.model.AppUpdateEntity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import app.media.tasks.SourceApi;
import app.config.AppConfig;
import app.config.PlayLog;
import app.dialog.AppUpdateDialog;
import app.net.JsonCallback;
import okhttp3.Call;
import app.util.LogUtils;
import app.util.StorageUtils;
import app.util.ToastHelper;

/**
 * APP更新工具类
 */
public class AppUpdateUtils {
    /**
     * Assigned only in showUpdateDialog and read by downloadApk's callbacks; while it is null,
     * downloadApk shows a background-download toast instead of progress.
     */
    public static AppUpdateDialog progressDialog;

    /**
     * Runs a silent update check, then fetches the APK into apk/share/ only when no file with that
     * fixed name is there yet, so repeat calls download nothing.
     */
    public static void downloadShareApk(final Context context) {
        checkUpdateIfEnabled(context, false);
        String downloadUrl = StorageUtils.getStorageDir() + "/apk/share/";
        File file = new File(downloadUrl);
        if (!file.exists()) {
            file.mkdirs();
        }
        String name = IApplication.instance.getString(R.string.app_name) + "_v256.apk";
        if (!new File(downloadUrl, name).exists()) {
            SourceApi.getAppUpdate(1, new ShareDownloadCallback(IApplication.instance, AppUpdateEntity.class, downloadUrl, name));
        }
    }

    public static void checkUpdateIfEnabled(Context context, boolean showToast) {
        // A false checkUpdate in the system config turns the check off, whatever showToast is.
        if (!AppConfig.getSystemConfig().checkUpdate) return;
        requestUpdateInfo(context, showToast);
    }

    public static void requestUpdateInfo(final Context context, final boolean showToast) {
        int cacheVersion = PlayLog.get("lastVersion", 0);
        // 0 is the default for a missing entry, so the first run stores 256 as the last known
        // version that showUpdateDialog compares against.
        if (cacheVersion == 0) {
            cacheVersion = 256;
            PlayLog.put("lastVersion", cacheVersion);
        }
        // The callback's own "context" field is what showUpdateDialog below gets: give it the caller's
        // context (an activity), not the application, or the update dialog has no window to show in.
        SourceApi.getAppUpdate(256, new JsonCallback(context, AppUpdateEntity.class) {
            @Override
            public void onSuccess(Object obj) {
                AppUpdateEntity response = (AppUpdateEntity) obj;
                // updateType 3 ends silently, any other value of at least 1 opens the dialog, and
                // a null response or a value below 1 counts as already up to date.
                if (response != null && response.updateType >= 1) {
                    if (response.updateType != 3) {
                        AppUpdateUtils.showUpdateDialog(context, response, showToast);
                        return;
                    }
                    return;
                }
                if (showToast) {
                    ToastHelper.show("已经是最新版了");
                }
            }
        });
    }

    /**
     * Saves url into apk/ as <name>_<version>.apk, using the app name when newAppName is empty,
     * then hands the file to the installer.
     */
    public static void downloadApk(final Context context, String newAppName, String version, String url) {
        if (progressDialog == null) ToastHelper.show("后台下载中，稍后自动安装！");

        String destFileDir = StorageUtils.getStorageDir() + "/apk/";
        File file = new File(destFileDir);
        if (!file.exists()) file.mkdirs();

        String destFileName = (TextUtils.isEmpty(newAppName) ? context.getString(R.string.app_name) : newAppName) + "_" + version + ".apk";
        File apkFile = new File(destFileDir, destFileName);
        if (apkFile.exists()) apkFile.delete();
        LogUtils.debug("", url);
        String tag = "update_v:" + version;
        // The tag is per version, so starting the same version again cancels the earlier request
        // rather than running two writers on one file.
        OkHttpUtils.getInstance().cancelTag(tag);
        OkHttpUtils.get().url(url).tag(tag).build().execute(new FileCallBack(destFileDir, destFileName) {
            @Override
            public void inProgress(float progress, long total, int id) {
                // progress is a fraction; e.g. 0.378 becomes 37 after scaling and truncation.
                if (progressDialog != null) progressDialog.updateProgress((int) (progress * 100));
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Re-enables the update button the dialog disabled on click, then closes the
                // dialog.
                if (progressDialog != null) {
                    progressDialog.binding.updateButton.setEnabled(true);
                    progressDialog.cancel();
                }
            }

            @Override
            public void onResponse(File response, int id) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (Build.VERSION.SDK_INT >= 24) {//判读版本是否在7.0以上
                    Uri apkUri = FileProvider.getUriForFile(context, "ok2.ai.provider", response);//在AndroidManifest中的android:authorities值
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                } else {
                    intent.setDataAndType(Uri.fromFile(response), "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });
    }

    /**
     * With showToast true the dialog always shows. Otherwise, if stored lastVersion is at least
     * the offered versionCode, it shows only when forceUpdate is above 0 and the installed version
     * code is still lower; e.g. stored 256, offered 250, forceUpdate 0 returns, while offered 260
     * shows it.
     */
    public static void showUpdateDialog(Context context, AppUpdateEntity appUpdate, boolean showToast) {
        if (appUpdate == null) return;
        if (!showToast) {
            int cacheVersion = PlayLog.get("lastVersion", 0);
            if (cacheVersion >= appUpdate.versionCode) {
                if (appUpdate.forceUpdate <= 0) return;
                int versionCode = AppUtils.getAppVersionCode();
                if (versionCode >= appUpdate.versionCode) return;
            }
        }
        String leftText = TextUtils.isEmpty(appUpdate.leftText) ? "" : appUpdate.leftText;
        String rightText = TextUtils.isEmpty(appUpdate.rightText) ? "" : appUpdate.rightText;
        progressDialog = new AppUpdateDialog(context, appUpdate, leftText, rightText) {
            @Override
            protected void call(View v, String apkUrl, String newAppName, int version) {
                if (v == binding.updateButton) {
                    // Disabled against repeat taps; downloadApk's error handler turns it back on.
                    v.setEnabled(false);
                    //立即升级
                    AppUpdateUtils.downloadApk(context, newAppName, "" + version, apkUrl);
                }
            }
        };
        progressDialog.updateProgress(0);
        progressDialog.show();
    }
}

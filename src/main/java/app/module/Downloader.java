package app.module;

import com.blankj.utilcode.util.PathUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

/**
 * Downloads a module into the app's module folder under the last segment of its URL.
 */
public class Downloader {

    public static void download(String url, Runnable onDone) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(PathUtils.getInternalAppFilesPath() + "/module/", name) {
            @Override
            public void onResponse(File file, int id) {
                onDone.run();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }
}

package app.module;

import com.blankj.utilcode.util.PathUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

/**
 * Downloads a module into the app's module folder under the last segment of its URL. It is written
 * under a name of its own and renamed when complete, so a loader never opens a half-written module
 * (two first uses of a jar download it at once).
 */
public class Downloader {

    public static void download(String url, Runnable onDone) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        String dir = PathUtils.getInternalAppFilesPath() + "/module/";
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(dir, name + "." + System.nanoTime() + ".part") {
            @Override
            public void onResponse(File file, int id) {
                file.renameTo(new File(dir, name));
                onDone.run();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }
}

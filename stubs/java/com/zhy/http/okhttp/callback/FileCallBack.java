// Stand-in for zhy okhttputils' FileCallBack (not served by the Maven registry): saves the response body to a file.
package com.zhy.http.okhttp.callback;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

public abstract class FileCallBack extends Callback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, int id) throws Exception {
        return saveFile(response, id);
    }

    /** Writes the body to destFileDir/destFileName, reporting progress on the main thread. */
    public File saveFile(Response response, final int id) throws IOException {
        File dir = new File(destFileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, destFileName);
        final long total = response.body().contentLength();
        byte[] buf = new byte[8192];
        long sum = 0;
        int len;
        try (InputStream is = response.body().byteStream(); FileOutputStream fos = new FileOutputStream(file)) {
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                final long finalSum = sum;
                OkHttpUtils.getInstance().getDelivery().execute(() -> inProgress(finalSum * 1.0f / total, total, id));
            }
            fos.flush();
        }
        return file;
    }
}

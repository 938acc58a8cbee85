/*
 * Returns the app's external files directory, creating it if it is absent, when external storage
 * is mounted; otherwise returns null, so callers must handle a null File.
 */
package app.util;

import android.os.Environment;

import com.blankj.utilcode.util.PathUtils;

import java.io.File;

public class StorageUtils {

    public static File getStorageDir() {
        File fileDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String path = !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? ""
                    : PathUtils.getExternalAppFilesPath();
            fileDir = new File(path);
            if (!fileDir.exists()) {
                fileDir.mkdir();
            }
        }
        return fileDir;
    }
}

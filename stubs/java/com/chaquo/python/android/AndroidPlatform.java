// Stand-in for Chaquopy's AndroidPlatform (not served usably by the Maven registry): the app's Python sources are src/main/python of the working directory.
package com.chaquo.python.android;

import android.content.Context;

import com.chaquo.python.Python;

import java.io.File;

public class AndroidPlatform extends Python.Platform {

    public AndroidPlatform(Context context) {
    }

    /** The app's python directory (Chaquopy's src/main/python). */
    @Override
    public String getPath() {
        return new File("src/main/python").getAbsolutePath();
    }
}

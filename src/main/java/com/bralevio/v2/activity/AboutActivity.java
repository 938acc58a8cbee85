/*
 * Shows the app's name and version, both read from the installed package through AppUtils, with a
 * "v" put in front of the version name, so 2.1 shows as "v2.1".
 */
package com.bralevio.v2.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.bralevio.v2.R;

/**
 * About screen: the app's name and version.
 */
public class AboutActivity extends CommonActivity {

    @Override
    public View createContentView() {
        return LayoutInflater.from(activity).inflate(R.layout.activity_about, null, false);
    }

    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.tv_appname)).setText(AppUtils.getAppName());
        ((TextView) findViewById(R.id.tv_version)).setText("v" + AppUtils.getAppVersionName());
    }
}

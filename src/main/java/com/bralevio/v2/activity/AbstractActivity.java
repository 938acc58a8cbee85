/*
 * Base for screens that sets window flags in onCreate from two overridable switches, both false
 * unless a subclass overrides them. It also owns one progress dialog, made on first use and shared
 * by showLoading and hideLoading. onDestroy calls hideLoading, so a spinner still showing is
 * dismissed before the screen goes.
 */
package com.bralevio.v2.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.lib.activity.BaseActivity;

import app.dialog.ProgressDialog;

/**
 * Screen base: full-screen or immersive window, and the loading spinner.
 */
public abstract class AbstractActivity extends BaseActivity {
    /**
     * Points at this instance. It is set before super.onCreate so that code running during
     * creation can already use it.
     */
    public AbstractActivity activity;
    public ProgressDialog progressDialog;

    public boolean isImmersiveMode() {
        return false;
    }

    public boolean isFullScreen() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        super.onCreate(savedInstanceState);
        // The flags are applied after super.onCreate. CommonActivity sets its content view only
        // after this method returns.
        if (isFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (isImmersiveMode()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /** Shows the loading spinner. */
    public void showLoading(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        // The dialog is shown only while isActive holds and it is not already showing, so repeated
        // calls don't stack. The dialog object is still created when the screen is inactive.
        if (isActive && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /** Hides the loading spinner. */
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        super.onDestroy();
    }
}

package com.lib.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of every screen: isActive is true from creation until the screen is destroyed, and
 * backend replies for an inactive screen are dropped.
 */
public class BaseActivity extends FragmentActivity {
    public boolean isActive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isActive = true;
    }

    @Override
    protected void onDestroy() {
        isActive = false;
        super.onDestroy();
    }
}

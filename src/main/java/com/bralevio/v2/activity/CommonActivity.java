/*
 * Fixes the order of creation: base setup first, then the subclass's view becomes the content
 * view, and only then does initViews run, so its findViewById calls see the inflated layout.
 */
package com.bralevio.v2.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Screen template: the content view comes from createContentView, then initViews runs.
 */
public abstract class CommonActivity extends AbstractActivity {
    /**
     * Posts to the main thread and is shared by subclasses.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public abstract View createContentView();

    public abstract void initViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createContentView());
        initViews();
    }
}

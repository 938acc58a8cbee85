// Stand-in for RWidgetHelper's RBaseHelper (not served by the Maven registry): the background helper of the R views.
package com.ruffian.library.widget.helper;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class RBaseHelper<T extends View> {

    protected T mView;
    private final GradientDrawable mBackgroundNormal = new GradientDrawable();

    public RBaseHelper(T view) {
        mView = view;
    }

    /** Fills the view's normal background with the colour. */
    public RBaseHelper setBackgroundColorNormal(int colorNormal) {
        mBackgroundNormal.setColor(colorNormal);
        mView.setBackground(mBackgroundNormal);
        return this;
    }
}

package com.bralevio.v2.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.events.ZoomKeyListener;

/**
 * ConstraintLayout that grows a little while it holds focus (the media cards). Focus leaves it
 * only in the directions still allowed: ZoomKeyListener takes a blocked D-pad key, and a further
 * press against that edge gives the view a short shake.
 */
public class ConstraintZoomView extends ConstraintLayout {

    public boolean allowFocusLeft = true;
    public boolean allowFocusRight = true;
    public boolean allowFocusUp = true;
    public boolean allowFocusDown = true;

    /** Set by ZoomKeyListener on the first press against a blocked edge. */
    public boolean edgeKeyPressed;

    public ConstraintZoomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOnKeyListener(new ZoomKeyListener(this));
    }

    public void setFocus2Left(boolean allow) {
        allowFocusLeft = allow;
    }

    public void setFocus2Right(boolean allow) {
        allowFocusRight = allow;
    }

    public void setFocus2Top(boolean allow) {
        allowFocusUp = allow;
    }

    public void setFocus2Bottom(boolean allow) {
        allowFocusDown = allow;
    }

    public void onHorizontalEdge() {
        edgeKeyPressed = false;
        ObjectAnimator.ofFloat(this, "translationX", 0f, 8f, -8f, 5f, -5f, 0f).setDuration(300L).start();
    }

    public void onVerticalEdge() {
        edgeKeyPressed = false;
        ObjectAnimator.ofFloat(this, "translationY", 0f, 8f, -8f, 5f, -5f, 0f).setDuration(300L).start();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        edgeKeyPressed = false;
        float scale = gainFocus ? 1.08f : 1f;
        animate().scaleX(scale).scaleY(scale).setDuration(150L).start();
    }
}

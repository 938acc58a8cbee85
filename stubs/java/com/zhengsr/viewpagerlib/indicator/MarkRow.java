// Part of the ViewPagerHelper indicator stand-ins (not served by the Maven registry): the row of marks that
// RectIndicator and CircleIndicator share, the mark of the page shown selected and drawn in white.
package com.zhengsr.viewpagerlib.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

abstract class MarkRow extends LinearLayout {

    public int mCount;
    public int mMargin = dp(6);
    public int mDefaultColor = Color.GRAY;
    public int mLastPosition = 0;
    public ViewPager mViewPager;
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    MarkRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        selectedPaint.setColor(Color.WHITE);
    }

    /** Pixels of a length in dp on this screen. */
    final int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** Corner radius of the white mark drawn over the mark of the page shown. */
    abstract float markRadius();

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View mark = getChildAt(mLastPosition);
        if (mark != null) {
            canvas.drawRoundRect(mark.getLeft(), mark.getTop(), mark.getRight(), mark.getBottom(), markRadius(), markRadius(), selectedPaint);
        }
    }

    public class PagerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            position = position % mCount;
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(i == position);
            }
            mLastPosition = position;
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}

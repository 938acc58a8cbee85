// Stand-in for ViewPagerHelper's RectIndicator (not served by the Maven registry): a row of bars, the current page's bar selected and drawn in white.
package com.zhengsr.viewpagerlib.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

public class RectIndicator extends LinearLayout {

    public int mCount;
    public int mMargin = 20;
    public int mDefaultColor = Color.GRAY;
    public int mRectWidth = 100;
    public int mRectHeight = 50;
    public int mRoundSize = 10;
    public ViewPager mViewPager;
    /** The page shown: its bar is drawn over in white. */
    public int mLastPosition = 0;

    public RectIndicator(Context context) {
        this(context, null);
    }

    public RectIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        SelectedMark.draw(canvas, getChildAt(mLastPosition), mRoundSize);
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

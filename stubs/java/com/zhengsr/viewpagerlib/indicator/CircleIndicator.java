// Stand-in for ViewPagerHelper's CircleIndicator (not served by the Maven registry): a row of dots, the current page's dot selected and drawn in white.
package com.zhengsr.viewpagerlib.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

public class CircleIndicator extends LinearLayout {

    public int mMargin = 20;
    public int mDefaultColor = Color.GRAY;
    public int mSize = 100;
    public int mCount;
    public int mLastPosition = 0;
    public ViewPager mViewPager;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        SelectedMark.draw(canvas, getChildAt(mLastPosition), mSize / 2f);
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

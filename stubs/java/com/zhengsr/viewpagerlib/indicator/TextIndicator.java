// Stand-in for ViewPagerHelper's TextIndicator (not served by the Maven registry): shows "page/count" of a banner.
package com.zhengsr.viewpagerlib.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

public class TextIndicator extends TextView implements ViewPager.OnPageChangeListener {

    public int mCount = 0;

    public TextIndicator(Context context) {
        this(context, null);
    }

    public TextIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        viewPagerSeleted(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /** Shows the page of a pager position, e.g. "2/5". */
    public void viewPagerSeleted(int position) {
        position = position % mCount;
        setText((position + 1) + "/" + mCount);
    }
}

// Stand-in for ViewPagerHelper's BannerViewPager (not served by the Maven registry): a ViewPager banner whose pages repeat when it cycles.
package com.zhengsr.viewpagerlib.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zhengsr.viewpagerlib.callback.PageHelperListener;

import java.util.ArrayList;
import java.util.List;

public class BannerViewPager extends ViewPager {

    /** Pages a cycling banner offers; it starts near the middle. */
    private static final int LOOP_COUNT = 5000;
    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";

    private boolean isAutoLoop;
    private int mLoopTime = 2000;
    /** Cycles when there are at least this many pages (-1: as set). */
    public int mLoopMaxCount = -1;
    public boolean isCycle;
    public View mIndicator;
    public int mCurrentIndex = 0;
    public int mDataCount;
    public List<Object> mDatas = new ArrayList<>();
    /** Time of the last touch down on a page. */
    public long mLastTime;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable loopTask = new Runnable() {
        @Override
        public void run() {
            setCurrentItem(getCurrentItem() + 1);
            mHandler.postDelayed(this, mLoopTime);
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            isAutoLoop = attrs.getAttributeBooleanValue(RES_AUTO, "banner_isAutoLoop", false);
            mLoopTime = attrs.getAttributeIntValue(RES_AUTO, "banner_looptime", 2000);
            mLoopMaxCount = attrs.getAttributeIntValue(RES_AUTO, "banner_loop_max_count", -1);
            isCycle = isAutoLoop || attrs.getAttributeBooleanValue(RES_AUTO, "banner_iscycle", false);
        }
    }

    public void stopAnim() {
        mHandler.removeCallbacks(loopTask);
    }

    public void startAnim() {
        if (isAutoLoop) {
            mHandler.removeCallbacks(loopTask);
            mHandler.postDelayed(loopTask, mLoopTime);
        }
    }

    /** The pages: one inflated layoutId per data item, bound by the listener. */
    public class CusViewPagerAdapter<T> extends PagerAdapter {
        PageHelperListener listener;
        List<T> list;
        int layoutId;

        public CusViewPagerAdapter(List<T> list, int layoutId, PageHelperListener listener) {
            this.listener = listener;
            this.list = list;
            this.layoutId = layoutId;
        }

        @Override
        public int getCount() {
            return isCycle ? list.size() + LOOP_COUNT : list.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = LayoutInflater.from(getContext()).inflate(layoutId, BannerViewPager.this, false);
            int index = isCycle ? position % list.size() : position;
            listener.bindView(view, list.get(index), index);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}

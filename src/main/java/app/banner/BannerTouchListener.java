package app.banner;

import android.view.MotionEvent;
import android.view.View;

import app.adapter.BannerPageAdapterBase;

import com.zhengsr.viewpagerlib.view.BannerViewPager;

public class BannerTouchListener implements View.OnTouchListener {

    public final BannerViewPager pager;
    public final BannerPageAdapterBase clickListener;
    public final int position;

    public BannerTouchListener(BannerViewPager pager, BannerPageAdapterBase clickListener, View owner, int position) {
        this.pager = pager;
        this.clickListener = clickListener;
        this.position = position;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        pager.b();
        switch(motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pager.p = System.currentTimeMillis();
                break;
            // pager.a() runs on every release, whether or not it counts as a tap.
            case MotionEvent.ACTION_UP: {
                long now = System.currentTimeMillis();
                // a press shorter than 200 ms counts as a tap
                if (now - pager.p < 200 && clickListener != null && pager.l.size() > 0) {
                    pager.l.get(position);
                }
                pager.a();
            }
            break;
        }
        // Returning false leaves the event unconsumed, so the view's own onTouchEvent still runs.
        return false;
    }
}

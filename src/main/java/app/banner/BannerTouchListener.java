/*
 * Touch listener for one banner page. Any touch stops the pager's auto-scroll, a press is
 * timestamped on the pager, and a release restarts scrolling. Returning false leaves the event to
 * other handlers.
 */
package app.banner;

import android.view.MotionEvent;
import android.view.View;

import adapters.BannerPagerAdapter;

import com.zhengsr.viewpagerlib.view.BannerViewPager;

public class BannerTouchListener implements View.OnTouchListener {

    public final BannerViewPager pager;
    public final BannerPagerAdapter clickListener;
    public final int position;

    public BannerTouchListener(BannerViewPager pager, BannerPagerAdapter clickListener, View owner, int position) {
        this.pager = pager;
        this.clickListener = clickListener;
        this.position = position;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Runs on every event, including moves, so scrolling stays paused from the press until the
        // release.
        pager.stopAnim();
        switch(motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The timestamp lives on the shared pager, so the release check measures from the
                // latest press recorded there.
                pager.mLastTime = System.currentTimeMillis();
                break;
            // pager.startAnim() runs on every release, whether or not it counts as a tap.
            case MotionEvent.ACTION_UP: {
                long now = System.currentTimeMillis();
                // a press shorter than 200 ms counts as a tap
                if (now - pager.mLastTime < 200 && clickListener != null && pager.mDatas.size() > 0) {
                    pager.mDatas.get(position);
                }
                pager.startAnim();
            }
            break;
        }
        return false;
    }
}

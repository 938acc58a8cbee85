package androidx.camera.camera2.internal;

import android.view.View;

import com.bralevio.v2.activity.MediaDetailActivity;

import app.listener.DetailPageFocusUpListener;

/**
 * The app's own deferred step (merged into this package by the build): up from a detail episode
 * goes to its group of 20 in the group row.
 */
public final class s_2 implements Runnable {
    private final DetailPageFocusUpListener listener;
    private final int groupIndex;
    private final View itemView;

    public s_2(DetailPageFocusUpListener listener, int groupIndex, View itemView) {
        this.listener = listener;
        this.groupIndex = groupIndex;
        this.itemView = itemView;
    }

    @Override
    public void run() {
        MediaDetailActivity activity = listener.activity;
        View groupView = activity.binding.playGroupRv.getLayoutManager().findViewByPosition(groupIndex);
        if (groupView == null) {
            groupView = activity.binding.playGroupRv.getFocusView();
        }
        if (groupView != null) {
            itemView.setNextFocusUpId(groupView.getId());
        }
    }
}

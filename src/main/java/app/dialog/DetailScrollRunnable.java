package app.dialog;

import com.bralevio.v2.view.TvRecyclerView;

/**
 * Brings an episode of the panel on screen: mode 0 also gives it the focus.
 */
public final class DetailScrollRunnable implements Runnable {

    public final PlayFilterDialog dialog;
    public final int index;
    public final int mode;

    public DetailScrollRunnable(PlayFilterDialog dialog, int index, int mode) {
        this.dialog = dialog;
        this.index = index;
        this.mode = mode;
    }

    @Override
    public void run() {
        TvRecyclerView.scrollAndSelect(dialog.binding.playListRv, index, mode == 0);
    }
}

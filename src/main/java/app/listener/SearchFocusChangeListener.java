package app.listener;

import android.view.View;

import com.bralevio.v2.activity.SearchActivity;
import com.bralevio.v2.view.TvRecyclerView;

/**
 * Left from a result of the first column goes to the selected source (source items have ids
 * 9000 + position).
 */
public class SearchFocusChangeListener implements TvRecyclerView.OnItemFocusChangeListener {
    public final SearchActivity activity;

    public SearchFocusChangeListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemFocusGained(TvRecyclerView parent, View itemView, int position) {
        if (position % activity.mediaAdapter.spanCount == 0) {
            itemView.setNextFocusLeftId(9000 + activity.sourceAdapter.selectedPosition);
        }
    }

    @Override
    public void onItemFocusLost(TvRecyclerView parent, View itemView, int position) {
    }
}

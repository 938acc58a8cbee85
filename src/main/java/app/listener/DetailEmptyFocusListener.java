/*
 * Focus listener whose focus-lost handler does nothing; the activity passed to the constructor is
 * neither stored nor used.
 */
package app.listener;

import android.view.View;

import com.bralevio.v2.activity.MediaDetailActivity;
import com.bralevio.v2.view.TvRecyclerView;

public class DetailEmptyFocusListener extends TvRecyclerView.EmptyOnItemFocusChangeListener {

    public DetailEmptyFocusListener(MediaDetailActivity activity) {}

    @Override
    public void onItemFocusLost(TvRecyclerView parent, View itemView, int position) {

    }
}

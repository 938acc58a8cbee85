/*
 * Serves the media fragment as both its load-more listener and an item click listener, with type
 * telling which list a click came from. Loading more advances the fragment's page and reloads.
 * With type 1, a click opens the clicked media item's detail screen. With any other type, a click
 * counts as a filter choice: it updates the active filter, moves the filter highlight and reloads
 * from the first page.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.bralevio.v2.activity.MediaDetailActivity;
import com.bralevio.v2.adapter.MediaFilterRvAdapter;
import com.bralevio.v2.fragment.MainMediaFragment;
import com.bralevio.v2.model.MediaFilterEntity;
import com.bralevio.v2.model.MediaItemEntity;

public final class MainMediaListListener implements OnLoadMoreListener, OnItemClickListener {
    public final int type;
    public final MainMediaFragment fragment;

    public MainMediaListListener(MainMediaFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        MainMediaFragment fragment = this.fragment;
        // The page is raised before loadMediaList runs, so a fragment on page 3 calls the load
        // with page already set to 4. Type plays no part here.
        fragment.page++;
        fragment.loadMediaList();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        switch (this.type) {
            case 1: {
                MainMediaFragment fragment = this.fragment;
                MediaItemEntity item = (MediaItemEntity) fragment.mediaAdapter.getItem(position);
                // The item's url travels as the path extra, alongside its source and name.
                fragment.startActivity(new Intent(fragment.activity, MediaDetailActivity.class)
                        .putExtra("source", item.source)
                        .putExtra("path", item.url)
                        .putExtra("name", item.name));
                break;
            }
            default: {
                MainMediaFragment fragment = this.fragment;
                // Only the type, classify and area filters can change here. With any other active
                // filter type no filter field changes, but the highlight still moves and the list
                // still reloads.
                if ("type".equals(fragment.activeFilterType)) {
                    fragment.typeFilter = ((MediaFilterEntity.FilterItemEntity) fragment.filterAdapter.getItem(position)).filter;
                } else if ("classify".equals(fragment.activeFilterType)) {
                    fragment.classifyFilter = ((MediaFilterEntity.FilterItemEntity) fragment.filterAdapter.getItem(position)).filter;
                } else if ("area".equals(fragment.activeFilterType)) {
                    fragment.areaFilter = ((MediaFilterEntity.FilterItemEntity) fragment.filterAdapter.getItem(position)).filter;
                }
                MediaFilterRvAdapter filterAdapter = fragment.filterAdapter;
                filterAdapter.selectedPosition = position;
                View selectedView = filterAdapter.selectedView;
                if (selectedView != null) {
                    selectedView.setSelected(false);
                }
                filterAdapter.notifyItemChanged(position);
                fragment.page = 1;
                fragment.loadMediaList();
                break;
            }
        }
    }
}

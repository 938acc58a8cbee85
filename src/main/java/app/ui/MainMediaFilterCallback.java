/*
 * Applies choices from MediaFilterDialog to the media list fragment. onFiltersSelected copies each
 * non-null choice into the matching filter field and reloads. selectTabItem moves the filter row's
 * highlight, but only when the named tab is the active filter type.
 */
package app.ui;

import android.view.View;

import com.bralevio.v2.adapter.MediaFilterRvAdapter;
import com.bralevio.v2.fragment.MainMediaFragment;
import com.bralevio.v2.model.MediaFilterEntity;

import app.dialog.MediaFilterDialog;

public class MainMediaFilterCallback implements MediaFilterDialog.OnFilterSelectListener {
    public final MainMediaFragment fragment;

    public MainMediaFilterCallback(MainMediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFiltersSelected(MediaFilterEntity.FilterItemEntity typeItem, MediaFilterEntity.FilterItemEntity classifyItem,
                                  MediaFilterEntity.FilterItemEntity areaItem, MediaFilterEntity.FilterItemEntity yearItem,
                                  MediaFilterEntity.FilterItemEntity sortItem) {
        // A null item keeps that filter's previous value, so picking only a year leaves type,
        // classify, area and sort as they were.
        if (typeItem != null) {
            fragment.typeFilter = typeItem.filter;
        }
        if (classifyItem != null) {
            fragment.classifyFilter = classifyItem.filter;
        }
        if (areaItem != null) {
            fragment.areaFilter = areaItem.filter;
        }
        if (yearItem != null) {
            fragment.yearFilter = yearItem.filter;
        }
        if (sortItem != null) {
            fragment.sortFilter = sortItem.filter;
        }

        // All filter fields are set before page goes back to 1 and the load starts, so the reload
        // begins at the first page with every new value in place.
        fragment.page = 1;
        fragment.loadMediaList();
    }

    @Override
    public void selectTabItem(String tagName, int position) {
        // tagName must not be null here; a tab other than the active filter type changes nothing.
        if (tagName.equals(fragment.activeFilterType)) {
            final MediaFilterRvAdapter adapter = fragment.filterAdapter;
            adapter.selectedPosition = position;
            View view = adapter.selectedView;
            if (view != null) {
                view.setSelected(false);
            }
            adapter.notifyItemChanged(position);
        }
    }
}

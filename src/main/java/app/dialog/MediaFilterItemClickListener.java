/*
 * Handles a click in one of the five filter rows of MediaFilterDialog, chosen by kind: 0 type, 1
 * classify, 2 area, 3 year, and any other value sort. Each case moves the row adapter's selection,
 * stores the clicked entry in the dialog's field for that filter, and sends all five current
 * filters to the dialog's listener. It then tells the listener which tab and position were picked.
 * The listener must be a MainMediaFilterCallback, or the cast fails.
 */
package app.dialog;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.bralevio.v2.adapter.MediaFilterRvAdapter;
import com.bralevio.v2.model.MediaFilterEntity;

import app.ui.MainMediaFilterCallback;

public final class MediaFilterItemClickListener implements OnItemClickListener {
    public final int kind;
    public final MediaFilterDialog owner;

    public MediaFilterItemClickListener(MediaFilterDialog mediaFilterDialog, int kind) {
        this.kind = kind;
        this.owner = mediaFilterDialog;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // All five cases follow the same steps; only the adapter, the dialog field and the tab
        // name differ.
        switch (this.kind) {
            case 0: {
                MediaFilterDialog dialog = this.owner;

                MediaFilterRvAdapter adapter = dialog.typeAdapter;
                // The new position is set first, and the old selected view loses its selected
                // state directly, since that row isn't rebound. notifyItemChanged then rebinds
                // only the clicked row.
                adapter.selectedPosition = position;
                View selectedView = adapter.selectedView;
                if (selectedView != null) {
                    selectedView.setSelected(false);
                }
                adapter.notifyItemChanged(position);
                MediaFilterEntity.FilterItemEntity entity = (MediaFilterEntity.FilterItemEntity) dialog.typeAdapter.getItem(position);
                // The choice is kept on the dialog, so later clicks in other rows send it along
                // with their own.
                dialog.type = entity;
                ((MainMediaFilterCallback) dialog.listener).onFiltersSelected(entity, dialog.classify, dialog.area, dialog.year, dialog.sort);
                ((MainMediaFilterCallback) dialog.listener).selectTabItem("type", position);

                return;
            }
            case 1: {
                MediaFilterDialog dialog = this.owner;

                // Classify row. The other four filters come from the dialog, and only classify is
                // the clicked entry.
                MediaFilterRvAdapter adapter = dialog.classifyAdapter;
                adapter.selectedPosition = position;
                View selectedView = adapter.selectedView;
                if (selectedView != null) {
                    selectedView.setSelected(false);
                }
                adapter.notifyItemChanged(position);
                MediaFilterEntity.FilterItemEntity entity = (MediaFilterEntity.FilterItemEntity) dialog.classifyAdapter.getItem(position);
                dialog.classify = entity;
                ((MainMediaFilterCallback) dialog.listener).onFiltersSelected(dialog.type, entity, dialog.area, dialog.year, dialog.sort);
                ((MainMediaFilterCallback) dialog.listener).selectTabItem("classify", position);

                return;
            }
            case 2: {
                MediaFilterDialog dialog = this.owner;

                // Area row. Unlike the type row's decoration, the area row's spacing comes from
                // AreaItemDecoration in the dialog.
                MediaFilterRvAdapter adapter = dialog.areaAdapter;
                adapter.selectedPosition = position;
                View selectedView = adapter.selectedView;
                if (selectedView != null) {
                    selectedView.setSelected(false);
                }
                adapter.notifyItemChanged(position);
                MediaFilterEntity.FilterItemEntity entity = (MediaFilterEntity.FilterItemEntity) dialog.areaAdapter.getItem(position);
                dialog.area = entity;
                ((MainMediaFilterCallback) dialog.listener).onFiltersSelected(dialog.type, dialog.classify, entity, dialog.year, dialog.sort);
                ((MainMediaFilterCallback) dialog.listener).selectTabItem("area", position);

                return;
            }
            case 3: {
                MediaFilterDialog dialog = this.owner;

                // Year row. The same steps, with dialog.year as the stored filter.
                MediaFilterRvAdapter adapter = dialog.yearAdapter;
                adapter.selectedPosition = position;
                View selectedView = adapter.selectedView;
                if (selectedView != null) {
                    selectedView.setSelected(false);
                }
                adapter.notifyItemChanged(position);
                MediaFilterEntity.FilterItemEntity entity = (MediaFilterEntity.FilterItemEntity) dialog.yearAdapter.getItem(position);
                dialog.year = entity;
                ((MainMediaFilterCallback) dialog.listener).onFiltersSelected(dialog.type, dialog.classify, dialog.area, entity, dialog.sort);
                ((MainMediaFilterCallback) dialog.listener).selectTabItem("year", position);

                return;
            }
            default: {
                MediaFilterDialog dialog = this.owner;

                // Any kind above 3 lands here and drives the sort row.
                MediaFilterRvAdapter adapter = dialog.sortAdapter;
                adapter.selectedPosition = position;
                View selectedView = adapter.selectedView;
                if (selectedView != null) {
                    selectedView.setSelected(false);
                }
                adapter.notifyItemChanged(position);
                MediaFilterEntity.FilterItemEntity entity = (MediaFilterEntity.FilterItemEntity) dialog.sortAdapter.getItem(position);
                dialog.sort = entity;
                ((MainMediaFilterCallback) dialog.listener).onFiltersSelected(dialog.type, dialog.classify, dialog.area, dialog.year, entity);
                ((MainMediaFilterCallback) dialog.listener).selectTabItem("sort", position);

                return;
            }
        }
    }
}

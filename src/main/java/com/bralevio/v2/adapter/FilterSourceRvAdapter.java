/*
 * Lists configured sources by name in layout_filter_source_item, starting with selectedPosition at
 * -1 so that no row counts as selected until one is chosen.
 */
package com.bralevio.v2.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bralevio.v2.R;
import com.bralevio.v2.model.SourceConfig;

import adapters.StringItemAdapter;

/**
 * @Package : com.bralevio.v2.adapter
 * @Descoption : 来源适配器
 */
public class FilterSourceRvAdapter extends StringItemAdapter {

    public FilterSourceRvAdapter() {
        super(R.layout.layout_filter_source_item);
        // -1 is the "nothing selected" value; positions start at 0.
        selectedPosition = -1;
    }

    @Override
    public void convertItem(@NonNull BaseViewHolder holder, Object item) {
        // Items must be SourceConfig instances, or the cast throws.
        SourceConfig sourceConfig = (SourceConfig) item;
        View itemView = holder.getView(R.id.item_view);
        holder.setText(R.id.tv_source_name, sourceConfig.name);
    }
}

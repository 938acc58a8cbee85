/*
 * Shows each item string unchanged in a layout_zimu_item row, with selectedPosition starting at
 * -1.
 */
package com.bralevio.v2.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bralevio.v2.R;

import adapters.StringItemAdapter;

public class SearchZMRvAdapter extends StringItemAdapter {

    public SearchZMRvAdapter() {
        super(R.layout.layout_zimu_item);
        selectedPosition = -1;
    }

    @Override
    public void convertItem(@NonNull BaseViewHolder holder, Object item) {
        // Every item must be a String, or this cast throws.
        holder.setText(R.id.text, (String) item);
    }
}

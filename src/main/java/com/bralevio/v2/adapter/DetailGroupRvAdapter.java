/*
 * Binds plain string group labels into rows of layout_detail_group_item, writing each label into
 * tv_text and renumbering the row's root view by its adapter position.
 */
package com.bralevio.v2.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bralevio.v2.R;

import adapters.StringItemAdapter;

/**
 * @Package : com.bralevio.v2.adapter
 * @Descoption : 分组适配器
 */
public class DetailGroupRvAdapter extends StringItemAdapter {
    
    public DetailGroupRvAdapter() {
        super(R.layout.layout_detail_group_item);
    }
    
    @Override
    public void convertItem(@NonNull BaseViewHolder holder, Object item) {
        // Items must be Strings; any other item type fails with ClassCastException here.
        String lineEntity = (String) item;
        View itemView = holder.getView(R.id.item_view);
        // Row IDs are position plus 6000, so row 3 gets 6003; with fewer than 1000 rows they stay
        // apart from the 4000, 5000, 7000 and 9000 bands of the other detail adapters.
        itemView.setId(holder.getAdapterPosition() + 6000);
        TextView tvText = holder.getView(R.id.tv_text);
        tvText.setText(lineEntity);
    }
}

/*
 * Shows home-screen source categories as tab rows, writing each FilterItemEntity name into
 * tv_tab_name and numbering the row root by position.
 */
package com.bralevio.v2.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bralevio.v2.R;
import com.bralevio.v2.model.MediaFilterEntity;

import adapters.StringItemAdapter;

/**
 * @Package : com.bralevio.v2.adapter
 * @Descoption : 首页视频源分类
 */
public class MainMediaFilterLeftRvAdapter extends StringItemAdapter {
    
    public MainMediaFilterLeftRvAdapter() {
        super(R.layout.layout_media_tab_item);
    }

    @Override
    public void convertItem(@NonNull BaseViewHolder holder, Object item) {
        // Items must be FilterItemEntity instances, or the cast throws.
        MediaFilterEntity.FilterItemEntity filterItem = (MediaFilterEntity.FilterItemEntity) item;
        View itemView = holder.getView(R.id.item_view);
        // Category tabs use the 1000 band: tab 4 gets 1004.
        itemView.setId(holder.getAdapterPosition()+1000);
        holder.setText(R.id.tv_tab_name, filterItem.name);
    }
}

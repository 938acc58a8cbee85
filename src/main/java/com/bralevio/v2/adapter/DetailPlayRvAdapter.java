/*
 * Shows the playable episodes of a line as text rows in layout_detail_play_item, casting each item
 * to MediaDetailEntity.PlayItemEntity, showing its text and numbering the row root by position.
 */
package com.bralevio.v2.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bralevio.v2.R;
import com.bralevio.v2.model.MediaDetailEntity;

import adapters.StringItemAdapter;

/**
 * @Package : com.bralevio.v2.adapter
 * @Descoption : 播放项适配器
 */
public class DetailPlayRvAdapter extends StringItemAdapter {

    public DetailPlayRvAdapter() {
        super(R.layout.layout_detail_play_item);
    }
    
    @Override
    public void convertItem(@NonNull BaseViewHolder holder, Object item) {
        // Items must be PlayItemEntity instances, or the cast throws.
        MediaDetailEntity.PlayItemEntity vodItem = (MediaDetailEntity.PlayItemEntity) item;
        View itemView = holder.getView(R.id.item_view);
        // IDs start at 5000, so row 7 gets 5007; this band sits between the line rows (4000) and
        // the group rows (6000).
        itemView.setId(holder.getAdapterPosition() + 5000);
        TextView tvText = holder.getView(R.id.tv_text);
        tvText.setText(vodItem.text);
    }
}

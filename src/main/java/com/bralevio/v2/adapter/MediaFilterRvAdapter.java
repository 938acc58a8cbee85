/*
 * Binds the filter chips of the media page. Each chip's padding depends on the device type, the
 * first and last chips block focus moving left and right out of the row, and the root gets an ID
 * of position plus 2000 before the name is shown.
 */
package com.bralevio.v2.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bralevio.v2.R;
import com.bralevio.v2.model.MediaFilterEntity;
import com.bralevio.v2.view.FrameZoomView;

import adapters.StringItemAdapter;

import app.config.AppConfig;

/**
 * @Package : com.bralevio.v2.adapter
 * @Descoption : 首页视频过滤分类列表
 */
public class MediaFilterRvAdapter extends StringItemAdapter {

    public MediaFilterRvAdapter() {
        super(R.layout.layout_media_filter_item);
    }

    @Override
    public void convertItem(@NonNull BaseViewHolder holder, Object item) {
        MediaFilterEntity.FilterItemEntity filterItem = (MediaFilterEntity.FilterItemEntity) item;
        FrameZoomView itemView = holder.getView(R.id.item_view);
        // Device types other than 1 and 2 keep the padding from the layout; vertical padding is 0
        // in both branches.
        if(AppConfig.getDeviceType() == 1){
            itemView.setPadding(SizeUtils.dp2px(14), SizeUtils.dp2px(0), SizeUtils.dp2px(14), SizeUtils.dp2px(0));
        }else if(AppConfig.getDeviceType() == 2){
            itemView.setPadding(SizeUtils.dp2px(21), SizeUtils.dp2px(0), SizeUtils.dp2px(21), SizeUtils.dp2px(0));
        }
        // Only the first chip blocks leftward focus; every other chip has it turned back on, which
        // also resets recycled views.
        if(holder.getAdapterPosition() == 0){
            itemView.setFocus2Left(false);
        }else{
            itemView.setFocus2Left(true);
        }
        // With 3 items, position 2 gives 3 == 2 + 1, so only that chip blocks rightward focus.
        if(getItemCount() == holder.getAdapterPosition() + 1){
            itemView.setFocus2Right(false);
        }else{
            itemView.setFocus2Right(true);
        }
        if (itemView != null) {
            // Filter chips use the 2000 band: chip 5 gets 2005.
            itemView.setId(holder.getAdapterPosition()+2000);
        }
        TextView tvText = holder.getView(R.id.tv_tab_name);
        tvText.setText(filterItem.name);
        "-1".equals(filterItem.filter);
    }
}

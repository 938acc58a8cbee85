/*
 * Binds the top filter chips of the home media page. Each chip shows its filter name and a tinted
 * indicator icon only when its id equals selectedFilterId. Padding and background depend on
 * AppConfig.getDeviceType(), and the first and last chips block focus moving left and right out of
 * the row. Changing selectedFilterId affects chips only when they are bound again.
 */
package com.bralevio.v2.adapter;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bralevio.v2.R;
import com.bralevio.v2.model.MediaFilterEntity;
import com.bralevio.v2.view.ConstraintZoomView;

import adapters.StringItemAdapter;

import app.config.AppConfig;

/**
 * @Package : com.bralevio.v2.adapter
 * @Descoption : 首页视频过滤分类列表
 */
public class MainMediaFilterTopRvAdapter extends StringItemAdapter {

    /**
     * Starts as "-1", so no indicator shows unless an item's id is also "-1".
     */
    public String selectedFilterId = "-1";

    public MainMediaFilterTopRvAdapter() {
        super(R.layout.layout_main_media_filter_top_item);
    }

    @Override
    public void convertItem(@NonNull BaseViewHolder holder, Object item) {
        MediaFilterEntity.FilterItemEntity filterItem = (MediaFilterEntity.FilterItemEntity) item;
        ConstraintZoomView itemView = holder.getView(R.id.item_view);
        TextView tvText = holder.getView(R.id.tv_text);
        ImageView ivFilter = (ImageView) holder.getView(R.id.iv_filter);
        // SRC_IN draws the icon in the main color while keeping its alpha shape.
        ivFilter.setColorFilter(new PorterDuffColorFilter(getContext().getResources().getColor(R.color.main), PorterDuff.Mode.SRC_IN));
        // The icon is hidden first so that a recycled chip does not keep the indicator of a
        // previously selected item.
        ivFilter.setVisibility(View.GONE);
        if (selectedFilterId.equals(filterItem.id)) {
            ivFilter.setVisibility(View.VISIBLE);
        }
        // Device types other than 1 and 2 keep the padding and background defined in the layout.
        if (AppConfig.getDeviceType() == 1) {
            itemView.setPadding(SizeUtils.dp2px(15), SizeUtils.dp2px(5), SizeUtils.dp2px(15), SizeUtils.dp2px(5));
            itemView.setBackgroundResource(R.drawable.ic_main_media_filter_top_background);
        } else if (AppConfig.getDeviceType() == 2) {
            itemView.setPadding(SizeUtils.dp2px(26), SizeUtils.dp2px(4), SizeUtils.dp2px(26), SizeUtils.dp2px(4));
            itemView.setBackgroundResource(R.drawable.ic_main_media_filter_top_tv_background);
        }
        // Only the chip at position 0 blocks leftward focus.
        if (holder.getAdapterPosition() == 0) {
            itemView.setFocus2Left(false);
        } else {
            itemView.setFocus2Left(true);
        }
        // Right focus is blocked only on the last chip: with 5 items, position 4 gives 5 == 4 + 1.
        if (getItemCount() == holder.getAdapterPosition() + 1) {
            itemView.setFocus2Right(false);
        } else {
            itemView.setFocus2Right(true);
        }
        tvText.setText(filterItem.name);
    }
}

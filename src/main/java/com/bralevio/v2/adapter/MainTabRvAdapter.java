/*
 * Binds main tab bar rows with an icon and a label. The icon is tinted white, or the main color
 * when the row view is selected. setSelectedPosition resets the previously selected view's icon to
 * white and clears its selected flag, then records the new position and rebinds only that row.
 */
package com.bralevio.v2.adapter;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bralevio.v2.R;
import com.bralevio.v2.model.MainTabEntity;

import adapters.StringItemAdapter;

/**
 * @Package : com.bralevio.v2.adapter
 * @Descoption : 首页标签栏适配器
 */
public class MainTabRvAdapter extends StringItemAdapter {

    public MainTabRvAdapter() {
        super(R.layout.layout_main_tab_item);
    }

    @Override
    public void convertItem(@NonNull BaseViewHolder holder, Object item) {
        MainTabEntity mainTabEntity = (MainTabEntity) item;
        View itemView = holder.getView(R.id.item_view);
        TextView tvText = holder.getView(R.id.tv_text);
        ImageView ivImg = holder.getView(R.id.iv_image);
        tvText.setText(mainTabEntity.name);
        // iconId must be a valid drawable resource ID.
        ivImg.setImageResource(mainTabEntity.iconId);
        // White is applied first because a recycled view may still carry the main-color tint.
        ivImg.setColorFilter(new PorterDuffColorFilter(getContext().getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN));
        // Depends on the selected state the view already has when it is bound; this method does
        // not set that state itself.
        if (itemView.isSelected()) {
            ivImg.setColorFilter(new PorterDuffColorFilter(getContext().getResources().getColor(R.color.main), PorterDuff.Mode.SRC_IN));
        }
    }

    /**
     * 设置选中状态
     */
    @Override
    public void setSelectedPosition(int position) {
        // The old selected view is edited directly because its position is not notified, so
        // nothing rebinds it.
        if (this.selectedView != null) {
            ImageView ivImg = this.selectedView.findViewById(R.id.iv_image);
            ivImg.setColorFilter(new PorterDuffColorFilter(getContext().getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN));
        }
        this.selectedPosition = position;
        if (this.selectedView != null) {
            this.selectedView.setSelected(false);
        }
        // notifyItemChanged makes convertItem run again for the new position only.
        this.notifyItemChanged(position);
    }
}

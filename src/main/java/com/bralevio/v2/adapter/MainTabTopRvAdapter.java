/*
 * Shows top tab labels from each MainTabEntity name and numbers the row roots from 900.
 */
package com.bralevio.v2.adapter;

import android.view.View;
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
public class MainTabTopRvAdapter extends StringItemAdapter {

    public MainTabTopRvAdapter() {
        super(R.layout.layout_main_top_tab_item);
    }
    
    @Override
    public void convertItem(@NonNull BaseViewHolder holder, Object item) {
        MainTabEntity mainTabEntity = (MainTabEntity) item;
        View itemView = holder.getView(R.id.item_view);
        // Tab 0 gets 900; the IDs stay below the 1000 band of the category tabs only while there
        // are fewer than 100 tabs.
        itemView.setId(holder.getAdapterPosition()+900);
        TextView tvText = holder.getView(R.id.tv_text);
        tvText.setText(mainTabEntity.name);
    }
}

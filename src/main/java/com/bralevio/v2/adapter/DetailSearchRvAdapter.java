/*
 * Renders search results as rows with a cover image, a title and a source name taken from each
 * SourceSearchEntity. On every bind the row root gets a position-based ID and a new
 * TitleFocusListener wrapping that row's title view, so focus changes on the row act on its own
 * title.
 */
package com.bralevio.v2.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bralevio.v2.R;
import com.bralevio.v2.model.SourceSearchEntity;
import com.bralevio.v2.utils.ImageLoader;

import app.listener.TitleFocusListener;

import adapters.StringItemAdapter;

/**
 * @Package : com.bralevio.v2.adapter
 * @Descoption : 搜索结果适配器
 */
public class DetailSearchRvAdapter extends StringItemAdapter {
    
    public static final int DEFAULT_ID = 0;
    
    public DetailSearchRvAdapter() {
        super(R.layout.layout_detail_search_item);
    }
    
    @Override
    public void convertItem(@NonNull BaseViewHolder holder, Object item) {
        // Items must be SourceSearchEntity instances, or the cast throws.
        SourceSearchEntity searchEntity = (SourceSearchEntity) item;
        View itemView = holder.getView(R.id.item_view);
        // Search rows use the 7000 band: row 2 gets 7002.
        itemView.setId(holder.getAdapterPosition() + 7000);
        ImageView ivImage = holder.getView(R.id.iv_image);
        ImageLoader.load(getContext(), ivImage, searchEntity.image);
        TextView tvTitle = holder.getView(R.id.tv_title);
        tvTitle.setText(searchEntity.name);
        holder.setText(R.id.tv_source, searchEntity.sourceName);
        // setOnFocusChangeListener replaces any earlier listener, so a recycled row view never
        // keeps a listener pointing at the previous item's title.
        itemView.setOnFocusChangeListener(new TitleFocusListener(tvTitle));
    }
}

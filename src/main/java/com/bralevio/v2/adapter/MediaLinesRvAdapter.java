/*
 * Labels each playback line with a number built from its row position instead of the item's own
 * text.
 */
package com.bralevio.v2.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bralevio.v2.R;

import adapters.StringItemAdapter;

public class MediaLinesRvAdapter extends StringItemAdapter implements LoadMoreModule {

    public MediaLinesRvAdapter() {
        super(R.layout.layout_media_lines_item);
    }

    @Override
    public void convertItem(@NonNull BaseViewHolder holder, Object item) {
        String lineTitle = (String) item;
        int index = holder.getAdapterPosition();
        // Position 0 shows "线路1" and position 4 shows "线路5"; the item string is cast but never
        // displayed.
        holder.setText(R.id.tv_text, "线路" + (index + 1));
    }
}

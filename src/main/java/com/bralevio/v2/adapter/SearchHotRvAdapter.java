/*
 * Shows hot search terms as plain text rows and lets the caller empty the list.
 */
package com.bralevio.v2.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bralevio.v2.R;

import adapters.StringItemAdapter;

public class SearchHotRvAdapter extends StringItemAdapter {
    public SearchHotRvAdapter() {
        super(R.layout.layout_hot_search_item);
        // selectedPosition, a StringItemAdapter field, starts at -1, which matches no adapter
        // position because positions start at 0.
        selectedPosition = -1;
    }

    @Override
    public void convertItem(@NonNull BaseViewHolder holder, Object item) {
        String obj = (String) item;
        TextView textView = holder.getView(R.id.tv_text);
        textView.setText(obj);
    }

    /**
     * Empties the backing list in place, keeping the same list object, then redraws every row.
     */
    public void clear() {
        getData().clear();
        notifyDataSetChanged();
    }
}

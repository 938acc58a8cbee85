/*
 * Lists search sources by name, showing each name up to its first "•". In UI mode 2 it uses a TV
 * item layout, and otherwise the standard one.
 */
package com.bralevio.v2.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bralevio.v2.R;
import com.bralevio.v2.model.SourceDefine;
import com.bralevio.v2.view.FrameZoomView;

import adapters.StringItemAdapter;

import app.config.AppConfig;

public class SearchSourceRvAdapter extends StringItemAdapter {

    public SearchSourceRvAdapter() {
        // The UI mode is read once when the adapter is built, so a later mode change does not
        // affect an existing adapter.
        super(AppConfig.getUiMode() == 2 ? R.layout.layout_source_search_tv_item : R.layout.layout_source_search_item);
    }

    @Override
    public void convertItem(@NonNull BaseViewHolder holder, Object item) {
        SourceDefine define = (SourceDefine) item;
        FrameZoomView zoomView = holder.getView(R.id.item_view);
        // Position 2 gets id 9002.
        zoomView.setId(holder.getAdapterPosition() + 9000);
        TextView tv = holder.getView(R.id.tv_text);
        String name = define.name;
        int point = name.indexOf("•");
        // "Alpha•HD" shows as "Alpha", a name without "•" shows whole, and a name starting with
        // "•" shows as empty; a null name throws at indexOf.
        tv.setText(point > -1 ? name.substring(0, point) : name);
    }
}

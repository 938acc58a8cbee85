/*
 * Lists the sources that returned a result, one source name per row, and lets more sources be
 * appended later. convertItem lets every row pass focus to the right except the final one, which
 * it records in lastItemView. addSourceIfAbsent skips sources already present and re-enables right
 * focus on that recorded row before appending, so the former end row can reach the new one.
 */
package com.bralevio.v2.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bralevio.v2.R;
import com.bralevio.v2.model.SourceSearchEntity;
import com.bralevio.v2.view.ConstraintZoomView;

import adapters.StringItemAdapter;

/**
 * @Package : com.bralevio.v2.adapter
 * @Descoption : 来源适配器
 */
public class DetailSourceRvAdapter extends StringItemAdapter {

    /**
     * Root view of the row last bound at the final position; it stays null until that row is
     * bound, and addSourceIfAbsent reads it.
     */
    public ConstraintZoomView lastItemView = null;

    public DetailSourceRvAdapter() {
        super(R.layout.layout_detail_source_item);
    }

    @Override
    public void convertItem(@NonNull BaseViewHolder holder, Object item) {
        SourceSearchEntity searchEntity = (SourceSearchEntity) item;
        ConstraintZoomView itemView = holder.getView(R.id.item_view);
        // Source rows use the 9000 band: row 0 gets 9000.
        itemView.setId(holder.getAdapterPosition() + 9000);
        // Right focus is switched on first because a recycled view may still carry the false flag
        // from an earlier last-row bind.
        itemView.setFocus2Right(true);
        // Only the row at getItemCount() - 1 blocks rightward focus; with 3 sources that is row 2.
        if(holder.getAdapterPosition() == getItemCount() - 1){
            lastItemView = itemView;
            itemView.setFocus2Right(false);
        }
        TextView tvName = holder.getView(R.id.tv_name);
        tvName.setText(searchEntity.sourceName);
    }

    /**
     * Checks for duplicates by comparing the source field with equals over the whole list; the
     * argument's source must not be null.
     */
    public void addSourceIfAbsent(SourceSearchEntity sourceSearchEntity){
        for(Object searchEntity : getData()){
            if(sourceSearchEntity.source.equals(((SourceSearchEntity) searchEntity).source)){
                return;
            }
        }
        // Before appending, the current end row is allowed to move focus right because it will no
        // longer be last; the new row becomes lastItemView when it is bound.
        if(lastItemView!=null){
            lastItemView.setFocus2Right(true);
        }
        addData(sourceSearchEntity);
    }
}

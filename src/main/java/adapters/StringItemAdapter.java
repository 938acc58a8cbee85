package adapters;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * A list with one selected item: the item at selectedPosition is shown selected and kept in
 * selectedView. To move the selection, clear selectedView and rebind the new position.
 */
public abstract class StringItemAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
    public int selectedPosition;
    public View selectedView;

    public StringItemAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Object item) {
        boolean selected = holder.getAdapterPosition() == selectedPosition;
        holder.itemView.setSelected(selected);
        if (selected) {
            selectedView = holder.itemView;
        }
        convertItem(holder, item);
    }

    public abstract void convertItem(@NonNull BaseViewHolder holder, Object item);

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        if (selectedView != null) {
            selectedView.setSelected(false);
        }
        notifyItemChanged(position);
    }
}

/*
 * Focus listener for the children of a TvRecyclerView. It first forwards to an optional wrapped
 * listener, then keeps the recycler's selectedPosition and focusedView current and reports item
 * focus gain or loss to its onItemFocusChangeListener. A nested RecyclerView updates
 * selectedPosition on gain but triggers no item callbacks.
 */
package app.ui.events;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bralevio.v2.view.TvRecyclerView;

/**
 * 用于处理Item焦点变化事件
 */
public final class TvFocusChangeListener implements View.OnFocusChangeListener {

    public final TvRecyclerView recyclerView;

    public final View.OnFocusChangeListener focusListener;

    public TvFocusChangeListener(TvRecyclerView recyclerView, View.OnFocusChangeListener focusListener) {
        this.recyclerView = recyclerView;
        this.focusListener = focusListener;
    }

    public final void onFocusChange(View view, boolean hasFocus) {
        TvRecyclerView recyclerView = this.recyclerView;
        View.OnFocusChangeListener focusListener = this.focusListener;
        // The wrapped listener runs first, and it runs even when view is null.
        if (focusListener != null) {
            focusListener.onFocusChange(view, hasFocus);
        }

        if (view == null) {
            return;
        }
        int selectedPosition = recyclerView.getChildAdapterPosition(view);
        boolean isRecyclerView = view instanceof RecyclerView;
        if (hasFocus) {
            // Set on every gain, including when the focused view is itself a RecyclerView.
            recyclerView.selectedPosition = selectedPosition;
            if (isRecyclerView) {
            } else {
                recyclerView.focusedView = view;
                if (recyclerView.onItemFocusChangeListener != null) {
                    recyclerView.onItemFocusChangeListener.onItemFocusGained(recyclerView, view, selectedPosition);
                }
            }
            return;
        }
        // On loss, selectedPosition and focusedView keep their last values; only the loss callback
        // fires.
        if ((recyclerView.onItemFocusChangeListener != null) && (!isRecyclerView)) {
            recyclerView.onItemFocusChangeListener.onItemFocusLost(recyclerView, view, selectedPosition);
        }
    }
}

/*
 * Binds watch-history entries into poster cards with a fixed 1.4 height-to-width ratio. convert
 * first sizes each card, then sets which focus directions it allows, then fills either a "more"
 * tile or a full entry. Card width comes from the media_item_width dimension unless layoutMode is
 * 2. Callers set the public deleteMode, spanCount and layoutMode fields, and convert reads them on
 * every bind, so a change shows as items are rebound.
 */
package com.bralevio.v2.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bralevio.v2.R;
import com.bralevio.v2.model.HistoryEntity;
import com.bralevio.v2.utils.ImageLoader;
import com.bralevio.v2.view.ConstraintZoomView;

import app.config.SpacingConfig;

import adapters.FocusChangeListener;

public class MediaHistoryRvAdapter extends BaseQuickAdapter<Object, BaseViewHolder> implements LoadMoreModule {
    public final static int DEFAULT_VALUE = 0;
    /**
     * Read on each bind of an ordinary entry to show or hide its delete_frame overlay; the "查看更多"
     * tile hides the overlay whatever this holds.
     */
    public boolean deleteMode = false; // 删除的模式
    /**
     * Only the layoutMode 2 width formula reads this; the constructor replaces the -1 default.
     */
    public int spanCount = -1;
    /**
     * A value of 2 switches the width to the column formula and 1 turns off downward focus; any
     * other value keeps the dimension width and default bottom focus.
     */
    public int layoutMode = 0; // 布局模式

    /**
     * colum is stored as spanCount and layouMode as layoutMode; every layout mode uses
     * layout_media_histroy_item2.
     */
    public MediaHistoryRvAdapter(int colum, int layouMode) {
        super(R.layout.layout_media_histroy_item2);
        this.spanCount = colum;
        this.layoutMode = layouMode;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, Object item) {

        // Every item must be a HistoryEntity, or this cast throws ClassCastException.
        HistoryEntity historyEntity = (HistoryEntity) item;
        ConstraintZoomView zoomView = holder.getView(R.id.item_view);
        ViewGroup.LayoutParams layoutParams = zoomView.getLayoutParams();
        int w = (int) getContext().getResources().getDimension(R.dimen.media_item_width); // 默认的宽度
        // Mode 2 fits spanCount columns and spanCount + 1 gaps into ScreenUtils.getScreenWidth(). If that returns 1920
        // with 6 columns and spacing 20, w = (1920 - 140) / 6 = 296. spanCount must be at least 1
        // here, or the integer division throws.
        if (layoutMode == 2) {
            w = (ScreenUtils.getScreenWidth() - (spanCount + 1) * SpacingConfig.spacing) / spanCount; // 根据列数计算宽度
        }
        layoutParams.width = w;
        // A 296-wide card gets (int) 414.4 = 414 for its height.
        layoutParams.height = (int) (w * 1.4);
        int adapterPosition = holder.getAdapterPosition();
        // Position 3 gets id 8003, so each position in this list gets its own id.
        zoomView.setId(adapterPosition + 8000);
        ImageView iv_cover = holder.getView(R.id.ic_cover);
        TextView tv_score = holder.getView(R.id.tv_score);
        TextView tv_state = holder.getView(R.id.tv_state);
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_actor = holder.getView(R.id.tv_actor);
        //  焦点层级处理
        zoomView.setFocus2Left(true);
        zoomView.setFocus2Right(true);
        if (adapterPosition == 0) {
            zoomView.setFocus2Left(false);
        }
        if (adapterPosition == getItemCount() - 1) { // 最后一个
            zoomView.setFocus2Right(false);
        }
        if (layoutMode == 1) { // 底部不要焦点
            zoomView.setFocus2Bottom(false);
        }
        // An entry named "查看更多" is a sentinel tile. It shows the ic_more drawable and clears any
        // focus listener left over from a recycled holder. It also hides the delete overlay and
        // all four text views.
        if ("查看更多".equals(historyEntity.name)) {
            iv_cover.setImageResource(R.drawable.ic_more);
            zoomView.setOnFocusChangeListener(null);
            holder.setGone(R.id.delete_frame, true);
            tv_score.setVisibility(View.GONE);
            tv_state.setVisibility(View.GONE);
            tv_title.setVisibility(View.GONE);
            tv_actor.setVisibility(View.GONE);
        } else {
            // Each bind attaches a new listener that holds this entity and three of the text
            // views.
            zoomView.setOnFocusChangeListener(new FocusChangeListener(historyEntity, tv_state, tv_title, tv_actor));
            ImageLoader.load(getContext(), iv_cover, historyEntity.image);
            tv_score.setText(historyEntity.score);
            tv_state.setText(historyEntity.sourceName);
            tv_title.setText(historyEntity.name);
            tv_actor.setText(historyEntity.actor);
            tv_score.setVisibility(TextUtils.isEmpty(historyEntity.score) ? View.GONE : View.VISIBLE);
            tv_state.setVisibility(TextUtils.isEmpty(historyEntity.sourceName) ? View.GONE : View.VISIBLE);
            tv_title.setVisibility(TextUtils.isEmpty(historyEntity.name) ? View.GONE : View.VISIBLE);
            // Actor text is set but always hidden here, while score, state and title are shown
            // only when non-empty.
            tv_actor.setVisibility(View.GONE);
            if (deleteMode) {
                holder.setGone(R.id.delete_frame, false);
            } else {
                holder.setGone(R.id.delete_frame, true);
            }
        }
    }

}

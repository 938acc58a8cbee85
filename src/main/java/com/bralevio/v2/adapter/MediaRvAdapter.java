/*
 * Binds media entries into a grid of poster cards. Card width splits the screen width evenly among
 * spanCount columns, with spacing between the columns and at both edges. Each bind sizes the card,
 * gives it a position-based id and sets left and right focus by column. It then fills the cover
 * and four text fields, hiding any field whose text is empty.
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
import com.bralevio.v2.model.MediaItemEntity;
import com.bralevio.v2.utils.ImageLoader;
import com.bralevio.v2.view.ConstraintZoomView;

import app.config.SpacingConfig;

import adapters.FocusChangeListener;

public class MediaRvAdapter extends BaseQuickAdapter<Object, BaseViewHolder> implements LoadMoreModule {
    /**
     * Both the width formula and the row-edge focus checks use this value, so it must be at least
     * 1.
     */
    public int spanCount;
    public final static int DEFAULT_VALUE = 0;

    public MediaRvAdapter(int spanCount) {
        super(R.layout.layout_media_item);
        this.spanCount = spanCount;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, Object item) {
        // Every item must be a MediaItemEntity, or this cast throws.
        MediaItemEntity mediaItemEntity = (MediaItemEntity) item;
        ConstraintZoomView zoomView = holder.getView(R.id.item_view);
        ViewGroup.LayoutParams layoutParams = zoomView.getLayoutParams();
        // If ScreenUtils.getScreenWidth() returns 1920, with spanCount 6 and spacing 20: (1920 - 7 * 20) / 6 = 296
        // wide, and 414 high after the 1.4 factor.
        int w = (ScreenUtils.getScreenWidth() - (spanCount + 1) * SpacingConfig.spacing) / spanCount;
        layoutParams.width = w;
        layoutParams.height = (int) (w * 1.4);
        int adapterPosition = holder.getAdapterPosition();
        // Position 5 gets id 3005.
        zoomView.setId(adapterPosition + 3000);
        // 每行 spanCount 个：行首不能向左移焦点，行尾不能向右移焦点
        zoomView.setFocus2Left(true);
        zoomView.setFocus2Right(true);
        // Position 0 is the header row. With 6 columns, positions 1, 7 and 13 lose left focus,
        // and 6, 12 and 18 lose right focus.
        if ((adapterPosition - 1) % spanCount == 0) {
            zoomView.setFocus2Left(false);
        }
        // Without the position 0 check, 0 % spanCount == 0 would also remove right focus from the
        // header.
        if (adapterPosition != 0 && adapterPosition % spanCount == 0) { // 最后一个
            zoomView.setFocus2Right(false);
        }
        ImageView iv_cover = holder.getView(R.id.ic_cover);
        TextView tv_score = holder.getView(R.id.tv_score);
        TextView tv_state = holder.getView(R.id.tv_state);
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_actor = holder.getView(R.id.tv_actor);
        // The trailing argument is 1 here, while ModuleRvAdapter passes 2 and SearchMediaRvAdapter
        // passes 3.
        zoomView.setOnFocusChangeListener(new FocusChangeListener(tv_state, mediaItemEntity, tv_title, tv_actor, 1));
        ImageLoader.load(getContext(), iv_cover, mediaItemEntity.image);
        tv_score.setText(mediaItemEntity.score);
        tv_state.setText(mediaItemEntity.state);
        tv_title.setText(mediaItemEntity.name);
        tv_actor.setText(mediaItemEntity.actor);
        tv_score.setVisibility(TextUtils.isEmpty(mediaItemEntity.score) ? View.GONE : View.VISIBLE);
        tv_state.setVisibility(TextUtils.isEmpty(mediaItemEntity.state) ? View.GONE : View.VISIBLE);
        tv_title.setVisibility(TextUtils.isEmpty(mediaItemEntity.name) ? View.GONE : View.VISIBLE);
        // Unlike the history list, the actor line here is shown whenever it is non-empty.
        tv_actor.setVisibility(TextUtils.isEmpty(mediaItemEntity.actor) ? View.GONE : View.VISIBLE);
    }
}

/*
 * Binds search results into poster cards. In UI mode 2 the card width comes from the screen width
 * minus fixed left and right areas; otherwise it is the media_item_width dimension. Focus is
 * limited by position: the first row cannot move focus up and the last column cannot move it
 * right. clear() empties the results.
 */
package com.bralevio.v2.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SizeUtils;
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

import app.config.AppConfig;

public class SearchMediaRvAdapter extends BaseQuickAdapter<Object, BaseViewHolder> implements LoadMoreModule {
    /**
     * The width formula reads this only in UI mode 2, but the focus checks read it in every mode,
     * so it must be at least 1.
     */
    public int spanCount;
    public final static int DEFAULT_VALUE = 0;

    public SearchMediaRvAdapter(int spanCount) {
        super(R.layout.layout_media_item);
        this.spanCount = spanCount;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, Object item) {
        MediaItemEntity mediaItemEntity = (MediaItemEntity) item;
        ConstraintZoomView zoomView = holder.getView(R.id.item_view);
        ViewGroup.LayoutParams layoutParams = zoomView.getLayoutParams();
        // This value is read in every mode but used only outside UI mode 2.
        int odp = (int) getContext().getResources().getDimension(R.dimen.media_item_width);
        int w = 0;
        // Mode 2 fits the columns between a fixed 730 on the left and SizeUtils.dp2px(100.0F) on the right.
        // If ScreenUtils.getScreenWidth() returns 1920, SizeUtils.dp2px returns 200, spacing is 20 and spanCount is 4, then w =
        // (1920 - 730 - 200 - 100) / 4 = 222 and the height is 310.
        if (AppConfig.getUiMode() == 2) {
            int left = 730;
            int right = SizeUtils.dp2px(100.0F);
            w = (ScreenUtils.getScreenWidth() - left - right - (spanCount + 1) * SpacingConfig.spacing) / spanCount;
        } else {
            w = odp;
        }
        layoutParams.width = w;
        layoutParams.height = (int) (w * 1.4);
        int adapterPosition = holder.getAdapterPosition();
        zoomView.setId(adapterPosition + 3000);
        // 第一行不能向上移焦点，行尾不能向右移焦点
        if (adapterPosition < spanCount) {
            zoomView.setFocus2Top(false);
        } else {
            zoomView.setFocus2Top(true);
        }
        // With 4 columns, positions 3, 7 and 11 lose right focus. Excluding position 0 matters
        // only when spanCount is 1, where 1 % 1 == 0. There is no header offset here, and left
        // focus is never changed.
        if (adapterPosition != 0 && (adapterPosition + 1) % spanCount == 0) {
            zoomView.setFocus2Right(false);
        } else {
            zoomView.setFocus2Right(true);
        }
        ImageView iv_cover = holder.getView(R.id.ic_cover);
        TextView tv_score = holder.getView(R.id.tv_score);
        TextView tv_state = holder.getView(R.id.tv_state);
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_actor = holder.getView(R.id.tv_actor);
        // The trailing argument is 3 for this adapter.
        zoomView.setOnFocusChangeListener(new FocusChangeListener(tv_state, mediaItemEntity, tv_title, tv_actor, 3));
        ImageLoader.load(getContext(), iv_cover, mediaItemEntity.image);
        tv_score.setText(mediaItemEntity.score);
        tv_state.setText(mediaItemEntity.state);
        tv_title.setText(mediaItemEntity.name);
        tv_actor.setText(mediaItemEntity.actor);
        tv_score.setVisibility(TextUtils.isEmpty(mediaItemEntity.score) ? View.GONE : View.VISIBLE);
        tv_state.setVisibility(TextUtils.isEmpty(mediaItemEntity.state) ? View.GONE : View.VISIBLE);
        tv_title.setVisibility(TextUtils.isEmpty(mediaItemEntity.name) ? View.GONE : View.VISIBLE);
        tv_actor.setVisibility(TextUtils.isEmpty(mediaItemEntity.actor) ? View.GONE : View.VISIBLE);
    }

    /**
     * Empties the result list in place, then redraws every row.
     */
    public void clear() {
        getData().clear();
        notifyDataSetChanged();
    }
}

/*
 * Shows "guess you like" media cards, binding cover, score, state, title and actor from each
 * MediaItemEntity. Each card is sized from the media_item_width dimension at a 1.4 height ratio,
 * and only the last card blocks rightward focus. A FocusChangeListener built from the card's
 * state, title and actor views and the entity is attached on every bind. Each text view whose
 * value is empty or null is hidden with GONE, so it takes no space.
 */
package com.bralevio.v2.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bralevio.v2.R;
import com.bralevio.v2.model.MediaItemEntity;
import com.bralevio.v2.utils.ImageLoader;
import com.bralevio.v2.view.ConstraintZoomView;

import adapters.FocusChangeListener;

/**
 * @Package : com.bralevio.v2.adapter
 * @Descoption : 详情页猜你喜欢适配器
 */
public class DetailsLikeRvAdapter extends BaseQuickAdapter {

    public static final int DEFAULT_ID = 0;
    
    public DetailsLikeRvAdapter() {
        super(R.layout.layout_media_like_item);
    }
    
    @Override
    public void convert(@NonNull BaseViewHolder holder, Object item) {
        // Items must be MediaItemEntity instances, or the cast throws.
        MediaItemEntity mediaItemEntity = (MediaItemEntity) item;
        ConstraintZoomView itemView = holder.getView(R.id.item_view);
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        // getDimension returns pixels as a float; the cast truncates it, for example 213.3 becomes
        // 213.
        lp.width = (int) getContext().getResources().getDimension(R.dimen.media_item_width);
        // Height is 1.4 times the width, so a width of 200 px gives 280 px.
        lp.height = (int) (lp.width * 1.4);
        int position = holder.getAdapterPosition();
        // Right focus is set on before the last-card check so that a recycled view loses any false
        // flag left from an earlier bind.
        itemView.setFocus2Right(true);
        if(position == getItemCount() - 1){
            itemView.setFocus2Right(false);
        }
        ImageView icCover = holder.getView(R.id.ic_cover);
        TextView tvScore = holder.getView(R.id.tv_score);
        TextView tvState = holder.getView(R.id.tv_state);
        TextView tvTitle = holder.getView(R.id.tv_title);
        TextView tvActor = holder.getView(R.id.tv_actor);

        // A new listener replaces the previous one on each bind, so it always refers to this
        // card's entity and views.
        itemView.setOnFocusChangeListener(new FocusChangeListener(tvState, mediaItemEntity, tvTitle, tvActor, 0));
        ImageLoader.load(getContext(), icCover, mediaItemEntity.image);
        tvScore.setText(mediaItemEntity.score);
        tvState.setText(mediaItemEntity.state);
        tvTitle.setText(mediaItemEntity.name);
        tvActor.setText(mediaItemEntity.actor);

        // TextUtils.isEmpty treats both null and "" as empty, so a missing score hides tv_score
        // entirely.
        tvScore.setVisibility(TextUtils.isEmpty(mediaItemEntity.score) ?  View.GONE : View.VISIBLE);
        tvState.setVisibility(TextUtils.isEmpty(mediaItemEntity.state) ?  View.GONE : View.VISIBLE);
        tvTitle.setVisibility(TextUtils.isEmpty(mediaItemEntity.name) ?  View.GONE : View.VISIBLE);
        tvActor.setVisibility(TextUtils.isEmpty(mediaItemEntity.actor) ?  View.GONE : View.VISIBLE);
    }
}

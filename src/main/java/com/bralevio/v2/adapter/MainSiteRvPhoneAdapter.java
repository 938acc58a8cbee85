/*
 * Phone variant of the site tile. It shows either the cover image or a one-letter color badge, and
 * it always writes the full name into tv_source_site underneath. Hidden views use INVISIBLE rather
 * than GONE, so the tile keeps the same layout in both cases.
 */
package com.bralevio.v2.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bralevio.v2.R;
import com.bralevio.v2.model.SourceConfig;
import com.bralevio.v2.utils.ImageLoader;
import com.ruffian.library.widget.RFrameLayout;
import com.ruffian.library.widget.RTextView;

import com.ruffian.library.widget.helper.RTextViewHelper;

/**
 * @Package : com.bralevio.v2.adapter
 * @Descoption : 视频源数据适配器
 */
public class MainSiteRvPhoneAdapter extends MainSiteRvAdapter {

    public MainSiteRvPhoneAdapter() {
        super(R.layout.layout_mian_site_phone_item);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, SourceConfig sourceConfig) {

        ImageView ivSourceSite = (ImageView) holder.getView(R.id.iv_source_site);
        RTextView tvSourceSiteShort = (RTextView) holder.getView(R.id.tv_source_site_short);
        RTextView tvSourceSite = (RTextView) holder.getView(R.id.tv_source_site);
        RFrameLayout deleteFrame = (RFrameLayout) holder.getView(R.id.delete_frame);

        // As in the parent class, cover wins over color, and a config with neither leaves a
        // recycled view unchanged.
        if (!TextUtils.isEmpty(sourceConfig.cover)) {
            ivSourceSite.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the badge's space, so the icon and name stay in the same place
            // whichever branch runs.
            tvSourceSiteShort.setVisibility(View.INVISIBLE);
            ImageLoader.load(getContext(), ivSourceSite, sourceConfig.cover);
            tvSourceSite.setText(sourceConfig.name);
        } else if (!TextUtils.isEmpty(sourceConfig.color)) {
            ivSourceSite.setVisibility(View.INVISIBLE);
            tvSourceSiteShort.setVisibility(View.VISIBLE);
            RTextViewHelper helper = tvSourceSiteShort.getHelper();
            helper.setBackgroundColorNormal(Color.parseColor(sourceConfig.color));
            // The badge shows only the first character, so "Alpha" shows "A"; an empty name throws
            // StringIndexOutOfBoundsException, and a null name throws NullPointerException.
            tvSourceSiteShort.setText(sourceConfig.name.substring(0,1));
            tvSourceSite.setText(sourceConfig.name);
        }
        deleteFrame.setVisibility(View.GONE);
    }
}

/*
 * Renders a feed that mixes three row types: a banner carousel (type 1), a section title (type 2)
 * and a media poster card (type 3). The constructor registers these types through
 * ItemTypeDelegate. convert casts every item to ModuleItemEntity and switches on the holder's view
 * type. The banner path sets up the BannerViewPager, its page adapter, start page and indicator,
 * and runs only on an entity's first bind because of its fillData flag. The title path turns focus
 * and clicks on from titleClick, and the card path sizes and fills a poster with left and right
 * focus taken from the entity's canToLeft and canToRight flags.
 */
package com.bralevio.v2.adapter;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseDelegateMultiAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bralevio.v2.R;
import com.bralevio.v2.model.MediaItemEntity;
import com.bralevio.v2.model.ModuleItemEntity;
import com.bralevio.v2.utils.ImageLoader;
import com.bralevio.v2.view.ConstraintZoomView;
import com.zhengsr.viewpagerlib.indicator.CircleIndicator;
import com.zhengsr.viewpagerlib.indicator.RectIndicator;
import com.zhengsr.viewpagerlib.indicator.TextIndicator;
import com.zhengsr.viewpagerlib.view.BannerViewPager;

import java.util.List;
import java.util.Objects;

import app.config.AppConfig;

import app.config.SpacingConfig;

import adapters.BannerPagerAdapter;
import adapters.FocusChangeListener;
import adapters.ItemTypeDelegate;

public class ModuleRvAdapter extends BaseDelegateMultiAdapter {
    public final static int DEFAULT_VALUE = 0;
    /**
     * Number of poster columns; only the type 3 width formula reads it.
     */
    public int spanCount;

    public ModuleRvAdapter(int spanCount) {
        // The delegate has to be installed before getMultiTypeDelegate() is used on the next line.
        // The numbers 1, 2 and 3 registered there are the cases convert switches on.
        setMultiTypeDelegate(new ItemTypeDelegate(this));
        getMultiTypeDelegate().addItemType(1, R.layout.layout_module_banner_item)
                .addItemType(2, R.layout.layout_module_title_item)
                .addItemType(3, R.layout.layout_module_series_item);
        this.spanCount = spanCount;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, Object item) {
        // Every row must carry a ModuleItemEntity, whatever its view type.
        ModuleItemEntity moduleItemEntity = (ModuleItemEntity) item;
        switch (holder.getItemViewType()) {
            case 1:
                FrameLayout view = holder.getView(R.id.banner_container);
                BannerViewPager mViewPager = holder.getView(R.id.banner);
                FrameLayout.LayoutParams pagerParams = (FrameLayout.LayoutParams) mViewPager.getLayoutParams();
                // fillData is set to true inside this block, so a banner entity is configured only
                // on its first bind. Later binds of the same entity, including binds to a recycled
                // holder, skip all of this setup.
                if (!moduleItemEntity.fillData) {
                    // The default is h_350 high with 30dp side margins; UI mode 2 overrides this
                    // with h_430 and 150dp margins.
                    view.getLayoutParams().height = (int) (getContext().getResources().getDimension(R.dimen.h_350));
                    moduleItemEntity.fillData = true;
                    pagerParams.leftMargin = SizeUtils.dp2px(30.0F);
                    pagerParams.rightMargin = SizeUtils.dp2px(30.0F);
                    if (AppConfig.getUiMode() == 2) {
                        view.getLayoutParams().height = (int) (getContext().getResources().getDimension(R.dimen.h_430));
                        pagerParams.leftMargin = SizeUtils.dp2px(150.0F);
                        pagerParams.rightMargin = SizeUtils.dp2px(150.0F);
                    }
                    // The layout's indicator view is cast to RectIndicator here, so any other view
                    // type there throws ClassCastException.
                    mViewPager.mIndicator = (RectIndicator) holder.getView(R.id.indicator);
                    List images = moduleItemEntity.list;
                    // This adapter's mDatas is filled from the pager's list below, and the adapter
                    // is then handed to CusViewPagerAdapter.
                    BannerPagerAdapter adapter = new BannerPagerAdapter(this, mViewPager);
                    mViewPager.stopAnim();
                    // With a null or empty list, no page adapter or indicator is set, but fillData
                    // is already true, so this entity skips setup on later binds.
                    if (images != null && !images.isEmpty()) {
                        // mDataCount is the real image count, which both the loop decision and the
                        // start-page offset use.
                        mViewPager.mDataCount = images.size();
                        // An mLoopMaxCount of -1 leaves isCycle unchanged. Otherwise isCycle becomes
                        // true once there are at least mLoopMaxCount images.
                        if (mViewPager.mLoopMaxCount != -1) {
                            if (mViewPager.mDataCount >= mViewPager.mLoopMaxCount) {
                                mViewPager.isCycle = true;
                            } else {
                                mViewPager.isCycle = false;
                            }
                        }
                        // mDatas must be refilled before adapter.mDatas copies from it.
                        mViewPager.mDatas.clear();
                        mViewPager.mDatas.addAll(images);
                        adapter.mDatas.clear();
                        adapter.mDatas.addAll(mViewPager.mDatas);
                        // CusViewPagerAdapter is an inner class of BannerViewPager, hence the
                        // mViewPager.new form; each page inflates layout_module_banner_sitem.
                        mViewPager.setAdapter(mViewPager.new CusViewPagerAdapter<>(images, R.layout.layout_module_banner_sitem, adapter));
                        // 循环轮播时从不小于 2500 且能被页数整除的位置开始
                        int currentItem;
                        int pageCount = mViewPager.mDataCount;
                        // The zero check avoids a modulo by zero. When isCycle is false the start
                        // is just the mCurrentIndex field.
                        if (pageCount == 0 || !mViewPager.isCycle) {
                            currentItem = mViewPager.mCurrentIndex + 0;
                        } else {
                            // With 3 images, 2500 % 3 = 1, so the offset is 2500 + 3 - 1 = 2502,
                            // which equals 834 * 3 and lands on page 0 when mCurrentIndex is 0.
                            // With 5 images, 2500 % 5 = 0 and the offset stays 2500.
                            currentItem = mViewPager.mCurrentIndex + (2500 % pageCount != 0 ? (2500 + pageCount) - (2500 % pageCount) : 2500);
                        }
                        // Keeps up to three pages on each side of the current one.
                        mViewPager.setOffscreenPageLimit(3);
                        // This runs after setAdapter so the pager has pages to move to, and before
                        // the indicators read getCurrentItem().
                        mViewPager.setCurrentItem(currentItem);
                        if (mViewPager.mIndicator != null) {
                            // Equal to the image count, so it is at least 1 on this path.
                            int indicatorCount = images.size();
                            // flag stays true until a Circle or Rect indicator builds its dots;
                            // only then is that indicator's page listener added.
                            boolean flag = true;
                            if (mViewPager.mIndicator instanceof TextIndicator) {
                                TextIndicator textIndicator = (TextIndicator) mViewPager.mIndicator;
                                Objects.requireNonNull(textIndicator);
                                if (indicatorCount != 0) {
                                    textIndicator.mCount = indicatorCount;
                                    // The label starts at "1/" plus the count, for example "1/4"
                                    // with four images. viewPagerSeleted is then called with the
                                    // pager's current item.
                                    textIndicator.setText("1/" + textIndicator.mCount);
                                    mViewPager.addOnPageChangeListener(textIndicator);
                                    textIndicator.viewPagerSeleted(mViewPager.getCurrentItem());
                                }
                            } else if (mViewPager.mIndicator instanceof CircleIndicator) {
                                CircleIndicator circleIndicator = (CircleIndicator) mViewPager.mIndicator;
                                circleIndicator.mViewPager = mViewPager;
                                // Old dots are removed and mLastPosition reset first, so dots from
                                // an earlier setup do not pile up.
                                circleIndicator.removeAllViews();
                                circleIndicator.mLastPosition = 0;
                                if (indicatorCount != 0) {
                                    circleIndicator.mCount = indicatorCount;
                                    // One oval drawable, mSize square in mDefaultColor, backs
                                    // every dot.
                                    GradientDrawable gradientDrawable1 = new GradientDrawable();
                                    gradientDrawable1.setShape(GradientDrawable.OVAL);
                                    gradientDrawable1.setSize(circleIndicator.mSize, circleIndicator.mSize);
                                    gradientDrawable1.setColor(circleIndicator.mDefaultColor);
                                    for (int index = 0; index < circleIndicator.mCount; index++) {
                                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                                        // Each dot gets a left margin of mMargin, and the last dot
                                        // also gets a right margin. With 3 dots the row is margin,
                                        // dot, margin, dot, margin, dot, margin.
                                        if (index == circleIndicator.mCount - 1) {
                                            layoutParams.setMargins(circleIndicator.mMargin, 0, circleIndicator.mMargin, 0);
                                        } else {
                                            layoutParams.setMargins(circleIndicator.mMargin, 0, 0, 0);
                                        }
                                        ImageView imageView = new ImageView(circleIndicator.getContext());
                                        imageView.setBackground(gradientDrawable1);
                                        imageView.setLayoutParams(layoutParams);
                                        circleIndicator.addView(imageView);
                                    }
                                    flag = false;
                                }
                                if (!flag) {
                                    // PagerListener is an inner class, so it is created through
                                    // this indicator instance.
                                    mViewPager.addOnPageChangeListener(circleIndicator.new PagerListener());
                                }
                            } else if (mViewPager.mIndicator instanceof RectIndicator) {
                                RectIndicator rectIndicator = (RectIndicator) mViewPager.mIndicator;
                                rectIndicator.mViewPager = mViewPager;
                                rectIndicator.removeAllViews();
                                if (indicatorCount != 0) {
                                    rectIndicator.mCount = indicatorCount;
                                    // Uses the same layout as the circle branch, but with
                                    // rectangles of mRectWidth by mRectHeight and mRoundSize
                                    // corners.
                                    GradientDrawable gradientDrawable = new GradientDrawable();
                                    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                                    gradientDrawable.setSize(rectIndicator.mRectWidth, rectIndicator.mRectHeight);
                                    gradientDrawable.setCornerRadius(rectIndicator.mRoundSize);
                                    gradientDrawable.setColor(rectIndicator.mDefaultColor);
                                    for (int index = 0; index < rectIndicator.mCount; index++) {
                                        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
                                        if (index == rectIndicator.mCount - 1) {
                                            layoutParams2.setMargins(rectIndicator.mMargin, 0, rectIndicator.mMargin, 0);
                                        } else {
                                            layoutParams2.setMargins(rectIndicator.mMargin, 0, 0, 0);
                                        }
                                        ImageView imageView2 = new ImageView(rectIndicator.getContext());
                                        imageView2.setBackground(gradientDrawable);
                                        imageView2.setLayoutParams(layoutParams2);
                                        rectIndicator.addView(imageView2);
                                    }
                                    flag = false;
                                }
                                if (!flag) {
                                    mViewPager.addOnPageChangeListener(rectIndicator.new PagerListener());
                                }
                            }
                        }
                    }
                }
                // Banner rows return here whether or not the setup ran.
                return;
            case 2:
                TextView textView = holder.getView(R.id.tv_title);
                textView.setText(moduleItemEntity.text);
                // Each bind first makes the title unfocusable, disabled, unclickable and
                // main-colored, so a recycled holder does not keep an earlier title's clickable
                // state. titleClick then re-enables all three and switches to a color state list.
                textView.setFocusable(false);
                textView.setEnabled(false);
                textView.setClickable(false);
                textView.setTextColor(getContext().getResources().getColor(R.color.main));
                if (moduleItemEntity.titleClick) {
                    textView.setTextColor(getContext().getResources().getColorStateList(R.drawable.ic_main_media_item_title_text_selector));
                    textView.setFocusable(true);
                    textView.setEnabled(true);
                    textView.setClickable(true);
                }
                return;
            case 3:
                ConstraintZoomView zoomView = holder.getView(R.id.item_view);
                ViewGroup.LayoutParams layoutParams = zoomView.getLayoutParams();
                // Uses the same formula as MediaRvAdapter: a 1920-wide screen with 6 columns and
                // spacing 20 gives w = 296.
                int w = (ScreenUtils.getScreenWidth() - (spanCount + 1) * SpacingConfig.spacing) / spanCount;
                layoutParams.width = w;
                layoutParams.height = (int) (w * 1.4);
                // The card is filled from this nested entity, so a null data throws
                // NullPointerException at the image field read below.
                MediaItemEntity mediaItemEntity = moduleItemEntity.data;
                zoomView.setId(holder.getAdapterPosition() + 3000);
                zoomView.setFocus2Left(true);
                zoomView.setFocus2Right(true);
                // Focus edges here come from flags on the entity, not from position arithmetic, so
                // whoever builds the list decides which cards end a row.
                if (!moduleItemEntity.canToLeft) {
                    zoomView.setFocus2Left(false);
                }
                if (!moduleItemEntity.canToRight) { // 最后一个
                    zoomView.setFocus2Right(false);
                }
                ImageView iv_cover = holder.getView(R.id.ic_cover);
                TextView tv_score = holder.getView(R.id.tv_score);
                TextView tv_state = holder.getView(R.id.tv_state);
                TextView tv_title = holder.getView(R.id.tv_title);
                TextView tv_actor = holder.getView(R.id.tv_actor);
                // The trailing argument 2 marks this listener apart from the 1 used by
                // MediaRvAdapter and the 3 used by SearchMediaRvAdapter.
                zoomView.setOnFocusChangeListener(new FocusChangeListener(tv_state, mediaItemEntity, tv_title, tv_actor, 2));
                ImageLoader.load(getContext(), iv_cover, mediaItemEntity.image);
                tv_score.setText(mediaItemEntity.score);
                tv_state.setText(mediaItemEntity.state);
                tv_title.setText(mediaItemEntity.name);
                tv_actor.setText(mediaItemEntity.actor);
                tv_score.setVisibility(TextUtils.isEmpty(mediaItemEntity.score) ? View.GONE : View.VISIBLE);
                tv_state.setVisibility(TextUtils.isEmpty(mediaItemEntity.state) ? View.GONE : View.VISIBLE);
                tv_title.setVisibility(TextUtils.isEmpty(mediaItemEntity.name) ? View.GONE : View.VISIBLE);
                tv_actor.setVisibility(TextUtils.isEmpty(mediaItemEntity.actor) ? View.GONE : View.VISIBLE);
                return;
            // Any other view type binds nothing.
            default:
                return;
        }
    }
}

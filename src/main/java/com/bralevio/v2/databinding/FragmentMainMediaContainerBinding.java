/*
 * Bundles the views of a media container layout: a LinearLayout root, a top TvRecyclerView, two
 * image views, a right-hand LinearLayout, an RLinearLayout, three text views and a ViewPager2. The
 * constructor only stores what the caller passes and looks nothing up, so the caller must supply
 * every view, none of them null.
 */
package com.bralevio.v2.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.bralevio.v2.view.TvRecyclerView;
import com.ruffian.library.widget.RLinearLayout;

/**
 * Views of fragment_main_media_container, handed in by the caller that looked them up.
 */
public final class FragmentMainMediaContainerBinding implements ViewBinding {
  /**
   * Unlike the other fields this one is private, so outside code can reach the root only through
   * getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TvRecyclerView filterRvTop;

  @NonNull
  public final ImageView ivSearchTop;

  @NonNull
  public final ImageView ivSourceFitler;

  @NonNull
  public final LinearLayout layoutRight;

  @NonNull
  public final RLinearLayout searchLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvAppname;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final ViewPager2 viewpage2;

  /**
   * The arguments are assigned by position, so swapping two views of the same type, such as the
   * two ImageViews or the three TextViews, still compiles but binds the wrong view.
   */
  public FragmentMainMediaContainerBinding(@NonNull LinearLayout rootView,
      @NonNull TvRecyclerView filterRvTop, @NonNull ImageView ivSearchTop,
      @NonNull ImageView ivSourceFitler, @NonNull LinearLayout layoutRight,
      @NonNull RLinearLayout searchLayout, @NonNull TextView title, @NonNull TextView tvAppname,
      @NonNull TextView tvVersion, @NonNull ViewPager2 viewpage2) {
    this.rootView = rootView;
    this.filterRvTop = filterRvTop;
    this.ivSearchTop = ivSearchTop;
    this.ivSourceFitler = ivSourceFitler;
    this.layoutRight = layoutRight;
    this.searchLayout = searchLayout;
    this.title = title;
    this.tvAppname = tvAppname;
    this.tvVersion = tvVersion;
    this.viewpage2 = viewpage2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}

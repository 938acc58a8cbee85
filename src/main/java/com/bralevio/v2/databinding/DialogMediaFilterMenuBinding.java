/*
 * Keeps the filter menu's five rows as they are passed in: type, classify, area, year and sort.
 * Each row is a LinearLayout container with its own TvRecyclerView, and holderView sits alongside
 * them. Every container is reachable under two field names that refer to one object, so showing or
 * hiding a row through either name changes the same view.
 */
package com.bralevio.v2.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.bralevio.v2.view.TvRecyclerView;

/**
 * Views of dialog_media_filter_menu, handed in by the caller that looked them up.
 * Each row layout is also kept under the name MainMediaFragment reads (typeLayout for
 * layoutType, and so on).
 */
public final class DialogMediaFilterMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TvRecyclerView areaRv;

  @NonNull
  public final TvRecyclerView classifyRv;

  @NonNull
  public final LinearLayout holderView;

  @NonNull
  public final LinearLayout layoutArea;

  @NonNull
  public final LinearLayout layoutClassify;

  @NonNull
  public final LinearLayout layoutSort;

  @NonNull
  public final LinearLayout layoutType;

  @NonNull
  public final LinearLayout layoutYear;

  @NonNull
  public final TvRecyclerView sortRv;

  @NonNull
  public final TvRecyclerView typeRv;

  @NonNull
  public final TvRecyclerView yearRv;

  @NonNull
  public final LinearLayout typeLayout;

  @NonNull
  public final LinearLayout classifyLayout;

  @NonNull
  public final LinearLayout areaLayout;

  @NonNull
  public final LinearLayout yearLayout;

  @NonNull
  public final LinearLayout sortLayout;

  /**
   * The layouts come in alphabetical order (area, classify, sort, type, year), while the recycler
   * views are split: areaRv and classifyRv come first, then sortRv, typeRv and yearRv after the
   * layouts. Parameters of the same type can be swapped and still compile, which would pair a row
   * with the wrong container.
   */
  public DialogMediaFilterMenuBinding(@NonNull LinearLayout rootView,
      @NonNull TvRecyclerView areaRv, @NonNull TvRecyclerView classifyRv,
      @NonNull LinearLayout holderView, @NonNull LinearLayout layoutArea,
      @NonNull LinearLayout layoutClassify, @NonNull LinearLayout layoutSort,
      @NonNull LinearLayout layoutType, @NonNull LinearLayout layoutYear,
      @NonNull TvRecyclerView sortRv, @NonNull TvRecyclerView typeRv,
      @NonNull TvRecyclerView yearRv) {
    this.rootView = rootView;
    this.areaRv = areaRv;
    this.classifyRv = classifyRv;
    this.holderView = holderView;
    this.layoutArea = layoutArea;
    this.layoutClassify = layoutClassify;
    this.layoutSort = layoutSort;
    this.layoutType = layoutType;
    this.layoutYear = layoutYear;
    this.sortRv = sortRv;
    this.typeRv = typeRv;
    this.yearRv = yearRv;
    // Each alias is assigned from the same parameter as its partner, so they cannot drift apart.
    // For example, typeLayout.setVisibility(View.GONE) also hides layoutType.
    this.typeLayout = layoutType;
    this.classifyLayout = layoutClassify;
    this.areaLayout = layoutArea;
    this.yearLayout = layoutYear;
    this.sortLayout = layoutSort;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}

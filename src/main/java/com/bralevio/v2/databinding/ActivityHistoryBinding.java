/*
 * Holds the history screen's views as final fields so callers reach them without lookups, and
 * getRoot returns the LinearLayout passed in as root. The constructor only stores references; it
 * finds and checks nothing, so the caller must pass the right views in the declared order.
 */
package com.bralevio.v2.databinding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.bralevio.v2.view.FrameZoomView;
import com.bralevio.v2.view.TvRecyclerView;

/**
 * Views of activity_history, handed in by the caller that looked them up.
 * The other views are accepted but not kept: no caller reads them.
 */
public final class ActivityHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final FrameZoomView fzDelete;

  @NonNull
  public final FrameZoomView fzDeleteAll;

  @NonNull
  public final TvRecyclerView historyRv;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvNull;

  /**
   * Parameters are matched by position, and several share a type. Swapping fzDelete with
   * fzDeleteAll, or title with tvNull, still compiles but wires the wrong view to each field.
   */
  public ActivityHistoryBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout contentFrame,
      @NonNull FrameZoomView fzDelete, @NonNull FrameZoomView fzDeleteAll,
      @NonNull TvRecyclerView historyRv, @NonNull LinearLayout layoutTop, @NonNull TextView title,
      @NonNull TextView tvNull) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.fzDelete = fzDelete;
    this.fzDeleteAll = fzDeleteAll;
    this.historyRv = historyRv;
    this.title = title;
    this.tvNull = tvNull;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}

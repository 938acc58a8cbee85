/*
 * Holds the source menu dialog's list of sources and a holder view under a LinearLayout root, all
 * passed in by the caller and stored without lookup.
 */
package com.bralevio.v2.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.bralevio.v2.view.TvRecyclerView;

/**
 * Views of dialog_source_menu, handed in by the caller that looked them up.
 */
public final class DialogSourceMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TvRecyclerView filterSourceRv;

  /**
   * The field is typed as plain View, so any kind of view is accepted here.
   */
  @NonNull
  public final View holderView;

  public DialogSourceMenuBinding(@NonNull LinearLayout rootView,
      @NonNull TvRecyclerView filterSourceRv, @NonNull View holderView) {
    this.rootView = rootView;
    this.filterSourceRv = filterSourceRv;
    this.holderView = holderView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}

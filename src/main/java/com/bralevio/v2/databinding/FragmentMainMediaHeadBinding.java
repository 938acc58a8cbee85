/*
 * Holds the two views of a media head layout, a LinearLayout root and a filter TvRecyclerView,
 * exactly as the caller passes them in; no inflation or lookup happens here.
 */
package com.bralevio.v2.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.bralevio.v2.view.TvRecyclerView;

/**
 * Views of fragment_main_media_head, handed in by the caller that looked them up.
 */
public final class FragmentMainMediaHeadBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TvRecyclerView filterRv;

  public FragmentMainMediaHeadBinding(@NonNull LinearLayout root,
      @NonNull TvRecyclerView filterRv) {
    this.root = root;
    this.filterRv = filterRv;
  }

  /**
   * Fulfils ViewBinding by returning the same root object that the public field exposes.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }
}

/*
 * Holds the two views of a media list layout, a LinearLayout root and a TvRecyclerView, exactly as
 * the caller passes them in; nothing here inflates a layout or looks up a view.
 */
package com.bralevio.v2.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.bralevio.v2.view.TvRecyclerView;

/**
 * Views of fragment_main_media, handed in by the caller that looked them up.
 */
public final class FragmentMainMediaBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TvRecyclerView mediaRv;

  public FragmentMainMediaBinding(@NonNull LinearLayout root, @NonNull TvRecyclerView mediaRv) {
    this.root = root;
    this.mediaRv = mediaRv;
  }

  /**
   * Fulfils ViewBinding by returning the stored root field, the same object that callers can also
   * read directly.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }
}

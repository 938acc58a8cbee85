/*
 * Holds the two views of a module layout, a LinearLayout root and a TvRecyclerView, exactly as the
 * caller passes them in; nothing here inflates or looks up views.
 */
package com.bralevio.v2.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.bralevio.v2.view.TvRecyclerView;

/**
 * Views of fragment_main_module, handed in by the caller that looked them up.
 */
public final class FragmentMainModuleBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TvRecyclerView moduleRv;

  public FragmentMainModuleBinding(@NonNull LinearLayout root, @NonNull TvRecyclerView moduleRv) {
    this.root = root;
    this.moduleRv = moduleRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }
}

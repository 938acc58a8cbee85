package com.bralevio.v2.databinding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Views of fragment_native, handed in by the caller that looked them up.
 * The other views are accepted but not kept: no caller reads them.
 */
public final class FragmentNativeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fContainer;

  public FragmentNativeBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout fContainer,
      @NonNull LinearLayout titleBar) {
    this.rootView = rootView;
    this.fContainer = fContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}

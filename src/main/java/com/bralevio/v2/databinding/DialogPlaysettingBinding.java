package com.bralevio.v2.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Views of dialog_playsetting, handed in by the caller that looked them up.
 * The other views are accepted but not kept: no caller reads them.
 */
public final class DialogPlaysettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dialogContent;

  @NonNull
  public final View dialogHoldView;

  @NonNull
  public final View dialogShadow;

  @NonNull
  public final LinearLayout scrollContaner;

  public DialogPlaysettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dialogContent, @NonNull View dialogHoldView, @NonNull View dialogShadow,
      @NonNull LinearLayout scrollContaner, @NonNull TextView tvTiltle) {
    this.rootView = rootView;
    this.dialogContent = dialogContent;
    this.dialogHoldView = dialogHoldView;
    this.dialogShadow = dialogShadow;
    this.scrollContaner = scrollContaner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}

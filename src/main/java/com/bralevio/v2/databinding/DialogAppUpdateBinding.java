/*
 * Holds the app update dialog's content text, progress bar, remaining-amount text and button under
 * a LinearLayout root, all passed in by the caller and stored without any lookup.
 */
package com.bralevio.v2.databinding;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Views of dialog_app_update, handed in by the caller that looked them up.
 */
public final class DialogAppUpdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final ProgressBar updateProgress;

  @NonNull
  public final TextView updateLeft;

  @NonNull
  public final TextView updateButton;

  /**
   * Three TextView parameters sit among the four: tvContent, updateLeft and updateButton. Swapping
   * any two of them compiles but puts text into the wrong view.
   */
  public DialogAppUpdateBinding(@NonNull LinearLayout rootView, @NonNull TextView tvContent,
      @NonNull ProgressBar updateProgress, @NonNull TextView updateLeft,
      @NonNull TextView updateButton) {
    this.rootView = rootView;
    this.tvContent = tvContent;
    this.updateProgress = updateProgress;
    this.updateLeft = updateLeft;
    this.updateButton = updateButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}

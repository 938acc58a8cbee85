/*
 * Holds the ad status dialog's QR image, progress bar, phone button and title, together with its
 * LinearLayout root. All of them arrive ready-made from the caller, and nothing is looked up here.
 */
package com.bralevio.v2.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ruffian.library.widget.RTextView;

/**
 * Views of dialog_ad_status, handed in by the caller that looked them up.
 */
public final class DialogAdStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivQrcode;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final RTextView tvPhoneBtn;

  @NonNull
  public final TextView tvTitle;

  /**
   * Each reference is stored as given. With no lookup, views from some other layout would be
   * accepted without complaint, so passing dialog_ad_status's own views is up to the caller.
   */
  public DialogAdStatusBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivQrcode,
      @NonNull ProgressBar loadingProgress, @NonNull RTextView tvPhoneBtn,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivQrcode = ivQrcode;
    this.loadingProgress = loadingProgress;
    this.tvPhoneBtn = tvPhoneBtn;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}

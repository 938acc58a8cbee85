/*
 * Holds the contribute dialog's payment-type image, QR image, progress bar, phone text and title
 * under a LinearLayout root, all supplied by the caller and stored without any lookup.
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
 * Views of dialog_contribute, handed in by the caller that looked them up.
 */
public final class DialogContributeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPayType;

  @NonNull
  public final ImageView ivQrcode;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final RTextView tvPayPhone;

  @NonNull
  public final TextView tvTitle;

  /**
   * ivPayType and ivQrcode are adjacent ImageView parameters. Passing them in the wrong order
   * compiles, and a caller setting the QR image would then draw it into the pay-type view.
   */
  public DialogContributeBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivPayType,
      @NonNull ImageView ivQrcode, @NonNull ProgressBar loadingProgress,
      @NonNull RTextView tvPayPhone, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivPayType = ivPayType;
    this.ivQrcode = ivQrcode;
    this.loadingProgress = loadingProgress;
    this.tvPayPhone = tvPayPhone;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}

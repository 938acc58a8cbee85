/*
 * Holds the public dialog's QR image and title under a LinearLayout root. All three are handed in
 * by the caller and stored without lookup, and getRoot returns that root unchanged.
 */
package com.bralevio.v2.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Views of dialog_public, handed in by the caller that looked them up.
 */
public final class DialogPublicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivQrcode;

  @NonNull
  public final TextView title;

  public DialogPublicBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivQrcode,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.ivQrcode = ivQrcode;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}

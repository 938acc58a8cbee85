/*
 * Binds the login dialog's QR image, progress bar and title in one of two ways. Either a caller
 * that already holds the views uses the constructor, or bind looks each of them up under a given
 * root. Either way the object holds the same four references, and getRoot returns the LinearLayout
 * root.
 */
package com.bralevio.v2.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralevio.v2.R;

/**
 * Views of dialog_login, handed in by the caller that looked them up, or found by bind.
 */
public final class DialogLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivQrcode;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final TextView tvTitle;

  public DialogLoginBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivQrcode,
      @NonNull ProgressBar loadingProgress, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivQrcode = ivQrcode;
    this.loadingProgress = loadingProgress;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run in a fixed order: iv_qrcode, then loading_progress, then tv_title. id is updated
   * before each one, so the exception names exactly the view that failed. For example, if the QR
   * image is found but loading_progress is absent, the message names loading_progress.
   */
  @NonNull
  public static DialogLoginBinding bind(@NonNull View rootView) {
    int id = R.id.iv_qrcode;
    ImageView ivQrcode = ViewBindings.findChildViewById(rootView, id);
    if (ivQrcode != null) {
      id = R.id.loading_progress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress != null) {
        id = R.id.tv_title;
        TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvTitle != null) {
          // The root is cast to LinearLayout, so a root of any other type throws
          // ClassCastException even after all three views were found.
          return new DialogLoginBinding((LinearLayout) rootView, ivQrcode, loadingProgress, tvTitle);
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}

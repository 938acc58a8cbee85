package com.bralevio.v2.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Views are passed in by the caller. bgImage and logoImage are accepted but not kept, so only
 * rootView, loadingFrame and tvName are reachable here.
 */
public final class ActivityLauncherBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout loadingFrame;

  @NonNull
  public final TextView tvName;

  public ActivityLauncherBinding(@NonNull RelativeLayout rootView, @NonNull ImageView bgImage,
      @NonNull ImageView logoImage, @NonNull LinearLayout linearLayout,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.loadingFrame = linearLayout;
    this.tvName = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}

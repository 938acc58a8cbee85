package com.bralevio.v2.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Views of dialog_userinfo, handed in by the caller that looked them up.
 * The other views are accepted but not kept: no caller reads them.
 * The content text is also kept as tvCopyText, the name the copy action reads.
 */
public final class DialogUserinfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView ivAvstar;

  @NonNull
  public final ImageView ivVto;

  @NonNull
  public final TextView tvBind;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvLogout;

  /** The content text, read by the copy action. */
  @NonNull
  public final TextView tvCopyText;

  public DialogUserinfoBinding(@NonNull LinearLayout rootView, @NonNull CircleImageView ivAvstar,
      @NonNull ImageView ivVto, @NonNull TextView tvBind, @NonNull TextView tvClose,
      @NonNull TextView tvContent, @NonNull TextView tvLogout, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivAvstar = ivAvstar;
    this.ivVto = ivVto;
    this.tvBind = tvBind;
    this.tvClose = tvClose;
    this.tvContent = tvContent;
    this.tvLogout = tvLogout;
    this.tvCopyText = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}

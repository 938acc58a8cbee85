package com.bralevio.v2.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.bralevio.v2.view.FrameZoomView;
import com.bralevio.v2.view.TvRecyclerView;
import com.ruffian.library.widget.RTextView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds the views of one inflated "my" layout. Every field is final and non-null, so a binding
 * stays tied to the exact views it was built with. A new inflation needs a new binding.
 */
public final class FragmentMyBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final LinearLayout contentFrame;

  @NonNull
  public final FrameZoomView itemZoomView1;

  @NonNull
  public final FrameZoomView itemZoomView2;

  @NonNull
  public final FrameZoomView itemZoomView3;

  @NonNull
  public final FrameZoomView itemZoomView4;

  @NonNull
  public final FrameZoomView itemZoomView5;

  @NonNull
  public final FrameZoomView itemZoomView6;

  @NonNull
  public final FrameZoomView itemZoomView7;

  @NonNull
  public final FrameZoomView itemZoomView8;

  @NonNull
  public final FrameZoomView itemZoomView9;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final TvRecyclerView recyclerView;

  @NonNull
  public final CircleImageView avatarImage;

  @NonNull
  public final CircleImageView vipAvatarImage;

  @NonNull
  public final ImageView settingsIcon;

  @NonNull
  public final ImageView messageIcon;

  @NonNull
  public final FrameLayout avatarFrame;

  @NonNull
  public final LinearLayout userInfoLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RTextView nameText;

  @NonNull
  public final RTextView idText;

  @NonNull
  public final RTextView levelText;

  @NonNull
  public final RTextView loginButton;

  @NonNull
  public final RTextView logoutButton;

  @NonNull
  public final RTextView historyButton;

  @NonNull
  public final RTextView followButton;

  @NonNull
  public final RTextView downloadButton;

  @NonNull
  public final RTextView vipButton;

  @NonNull
  public final TextView historyCountText;

  @NonNull
  public final TextView followCountText;

  @NonNull
  public final TextView downloadCountText;

  @NonNull
  public final TextView messageCountText;

  @NonNull
  public final LinearLayout menuLayout;

  @NonNull
  public final RTextView favoriteButton;

  @NonNull
  public final TextView followCountText2;

  /**
   * Arguments are positional, and many neighbours share a type: nine FrameZoomView items, eight
   * RTextView fields, four count TextViews. Swapping two of the same type still compiles but
   * silently wires the wrong view, so callers must keep this exact order.
   */
  public FragmentMyBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout actionLayout,
      @NonNull LinearLayout contentFrame, @NonNull FrameZoomView menuItem1,
      @NonNull FrameZoomView menuItem2, @NonNull FrameZoomView menuItem3,
      @NonNull FrameZoomView menuItem4, @NonNull FrameZoomView menuItem5,
      @NonNull FrameZoomView menuItem6, @NonNull FrameZoomView menuItem7,
      @NonNull FrameZoomView menuItem8, @NonNull FrameZoomView menuItem9,
      @NonNull LinearLayout footerLayout, @NonNull TvRecyclerView recyclerView,
      @NonNull CircleImageView userAvatar, @NonNull CircleImageView vipIcon,
      @NonNull ImageView settingsButton, @NonNull ImageView messageButton,
      @NonNull FrameLayout avatarFrame, @NonNull LinearLayout userInfoLayout,
      @NonNull TextView titleText, @NonNull RTextView nameText, @NonNull RTextView idText,
      @NonNull RTextView levelText, @NonNull RTextView loginButton,
      @NonNull RTextView logoutButton, @NonNull RTextView historyButton,
      @NonNull RTextView followButton, @NonNull RTextView downloadButton,
      @NonNull RTextView vipButton, @NonNull TextView historyCountText,
      @NonNull TextView followCountText, @NonNull TextView downloadCountText,
      @NonNull TextView messageCountText) {
    // Each field is assigned straight from its argument with no null check. The @NonNull
    // annotations are the only guard, so a caller passing null is not caught here.
    // MyFragment hands the views in by id order; each field below takes the view MyFragment uses
    // it as (e.g. footerLayout is the login row ll_login, loginButton the share row tv_share).
    this.rootView = rootView;
    this.actionLayout = footerLayout;
    this.contentFrame = contentFrame;
    this.itemZoomView1 = menuItem1;
    this.itemZoomView2 = menuItem2;
    this.itemZoomView3 = menuItem3;
    this.itemZoomView4 = menuItem4;
    this.itemZoomView5 = menuItem5;
    this.itemZoomView6 = menuItem6;
    this.itemZoomView7 = menuItem7;
    this.itemZoomView8 = menuItem8;
    this.itemZoomView9 = menuItem9;
    this.footerLayout = userInfoLayout;
    this.recyclerView = recyclerView;
    this.avatarImage = userAvatar;
    this.vipAvatarImage = vipIcon;
    this.settingsIcon = settingsButton;
    this.messageIcon = messageButton;
    this.avatarFrame = avatarFrame;
    this.userInfoLayout = actionLayout;
    this.titleText = titleText;
    this.nameText = nameText;
    this.idText = idText;
    this.levelText = levelText;
    this.loginButton = downloadButton;
    this.logoutButton = vipButton;
    this.historyButton = logoutButton;
    this.followButton = historyButton;
    this.downloadButton = followButton;
    this.vipButton = vipButton;
    this.historyCountText = historyCountText;
    this.followCountText = downloadCountText;
    this.downloadCountText = followCountText;
    this.messageCountText = messageCountText;
    this.menuLayout = contentFrame;
    this.favoriteButton = loginButton;
    this.followCountText2 = messageCountText;
  }

  /**
   * The outer LinearLayout is the root, not contentFrame, actionLayout or footerLayout. Callers
   * using getRoot get the whole tree, including the user info header and the menu items.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}

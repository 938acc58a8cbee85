/*
 * Holds final references to a set of views as a ViewBinding whose getRoot returns the outer
 * LinearLayout. Nothing is looked up or inflated here: the constructor takes every view as an
 * argument and stores it in the field of the same name, so whoever builds it must already have
 * found each view. The object does no work after construction and only hands these references to
 * callers.
 */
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
 * Every field is final and set once in the constructor, so a binding can't be pointed at other
 * views later; a new view tree needs a new binding.
 */
public final class FragmentMyBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout historyLayout;

  @NonNull
  public final LinearLayout funcTvBox;

  @NonNull
  public final FrameZoomView fzAbout;

  @NonNull
  public final FrameZoomView fzApplink;

  @NonNull
  public final FrameZoomView fzAppmarket;

  @NonNull
  public final FrameZoomView fzBind;

  @NonNull
  public final FrameZoomView fzDevice;

  @NonNull
  public final FrameZoomView fzLogin;

  @NonNull
  public final FrameZoomView fzPublic;

  @NonNull
  public final FrameZoomView fzSet;

  @NonNull
  public final FrameZoomView fzUpdate;

  @NonNull
  public final LinearLayout llLogin;

  @NonNull
  public final TvRecyclerView historyRv;

  @NonNull
  public final CircleImageView ivAvstar;

  /**
   * The paired fields ivAvstar/ivAvstar2, ivVto/ivVto2, userId/userId2 and
   * userStateText/userStateText2 are separate views, and writing to one of a pair leaves the other
   * unchanged.
   */
  @NonNull
  public final CircleImageView ivAvstar2;

  @NonNull
  public final ImageView ivVto;

  @NonNull
  public final ImageView ivVto2;

  @NonNull
  public final FrameLayout layoutFunc;

  @NonNull
  public final LinearLayout funcPhoneBox;

  @NonNull
  public final TextView title;

  @NonNull
  public final RTextView tvAbout;

  @NonNull
  public final RTextView tvApplink;

  @NonNull
  public final RTextView tvAppmarket;

  @NonNull
  public final RTextView tvShare;

  @NonNull
  public final RTextView tvUpdate;

  @NonNull
  public final RTextView tvDevice;

  @NonNull
  public final RTextView tvPublic;

  @NonNull
  public final RTextView tvSet;

  @NonNull
  public final TextView userId;

  @NonNull
  public final TextView userStateText;

  @NonNull
  public final TextView userId2;

  @NonNull
  public final TextView userStateText2;

  @NonNull
  public final RTextView tvBind;

  /**
   * Arguments are positional and their order is not the field order: funcPhoneBox comes second
   * here but is declared after layoutFunc, and tvBind comes before tvDevice here but is declared
   * last. Many parameters share a type, such as nine FrameZoomViews, so two swapped arguments
   * still compile and only show up as wrong views at run time.
   */
  public FragmentMyBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout funcPhoneBox,
      @NonNull LinearLayout funcTvBox, @NonNull FrameZoomView fzAbout,
      @NonNull FrameZoomView fzApplink, @NonNull FrameZoomView fzAppmarket,
      @NonNull FrameZoomView fzBind, @NonNull FrameZoomView fzDevice,
      @NonNull FrameZoomView fzLogin, @NonNull FrameZoomView fzPublic,
      @NonNull FrameZoomView fzSet, @NonNull FrameZoomView fzUpdate,
      @NonNull LinearLayout historyLayout, @NonNull TvRecyclerView historyRv,
      @NonNull CircleImageView ivAvstar, @NonNull CircleImageView ivAvstar2,
      @NonNull ImageView ivVto, @NonNull ImageView ivVto2,
      @NonNull FrameLayout layoutFunc, @NonNull LinearLayout llLogin,
      @NonNull TextView title, @NonNull RTextView tvAbout, @NonNull RTextView tvApplink,
      @NonNull RTextView tvAppmarket, @NonNull RTextView tvBind,
      @NonNull RTextView tvDevice, @NonNull RTextView tvPublic,
      @NonNull RTextView tvSet, @NonNull RTextView tvShare,
      @NonNull RTextView tvUpdate, @NonNull TextView userId,
      @NonNull TextView userId2, @NonNull TextView userStateText,
      @NonNull TextView userStateText2) {
    // Each field is assigned straight from its argument with no null check. The @NonNull
    // annotations are the only guard, so a caller passing null is not caught here.
    // MyFragment hands the views in by id order; each field is named after its view's id.
    this.rootView = rootView;
    // Each assignment is independent of the others, so their order has no effect.
    this.historyLayout = historyLayout;
    this.funcTvBox = funcTvBox;
    this.fzAbout = fzAbout;
    this.fzApplink = fzApplink;
    this.fzAppmarket = fzAppmarket;
    this.fzBind = fzBind;
    this.fzDevice = fzDevice;
    this.fzLogin = fzLogin;
    this.fzPublic = fzPublic;
    this.fzSet = fzSet;
    this.fzUpdate = fzUpdate;
    this.llLogin = llLogin;
    this.historyRv = historyRv;
    this.ivAvstar = ivAvstar;
    this.ivAvstar2 = ivAvstar2;
    this.ivVto = ivVto;
    this.ivVto2 = ivVto2;
    this.layoutFunc = layoutFunc;
    // funcPhoneBox is assigned here, late, although it arrives as the second argument; matching
    // goes by name, not by position.
    this.funcPhoneBox = funcPhoneBox;
    this.title = title;
    this.tvAbout = tvAbout;
    this.tvApplink = tvApplink;
    this.tvAppmarket = tvAppmarket;
    this.tvShare = tvShare;
    this.tvUpdate = tvUpdate;
    this.tvDevice = tvDevice;
    this.tvPublic = tvPublic;
    this.tvSet = tvSet;
    this.userId = userId;
    this.userStateText = userStateText;
    this.userId2 = userId2;
    this.userStateText2 = userStateText2;
    // tvBind is last among the assignments but its argument comes before tvDevice.
    this.tvBind = tvBind;
  }

  /**
   * The outer LinearLayout is the root, not funcTvBox, historyLayout or llLogin. Callers
   * using getRoot get the whole tree, including the user info header and the menu items.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}

package com.bralevio.v2.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.bralevio.v2.view.TvRecyclerView;

/**
 * Views of dialog_playfilter, handed in by the caller that looked them up.
 * The other views are accepted but not kept: no caller reads them.
 * The line row is also kept as playListView, the name KPlayView reads it under.
 */
public final class DialogPlayfilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TvRecyclerView lineRv;

  @NonNull
  public final TvRecyclerView playGroupRv;

  @NonNull
  public final TvRecyclerView playListRv;

  /** The line row (detail.playList), as KPlayView names it. */
  @NonNull
  public final TvRecyclerView playListView;

  public DialogPlayfilterBinding(@NonNull LinearLayout rootView, @NonNull View dialogHoldView,
      @NonNull TvRecyclerView lineRv, @NonNull TvRecyclerView playGroupRv,
      @NonNull TvRecyclerView playListRv) {
    this.rootView = rootView;
    this.lineRv = lineRv;
    this.playGroupRv = playGroupRv;
    this.playListRv = playListRv;
    this.playListView = lineRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}

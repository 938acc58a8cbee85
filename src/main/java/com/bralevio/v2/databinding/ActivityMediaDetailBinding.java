/*
 * Keeps the media detail screen's views for direct access, with getRoot returning the FrameLayout
 * root. Nothing is looked up here: every field is a reference handed to the constructor. For each
 * of the four aliased rows, both fields point at one view object, so an adapter or visibility set
 * through one name is seen through the other.
 */
package com.bralevio.v2.databinding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.bralevio.v2.view.FrameZoomView;
import com.bralevio.v2.view.TvRecyclerView;
import com.bralevio.v2.view.player.KPlayView;

/**
 * Views of activity_media_detail, handed in by the caller that looked them up.
 * The other views are accepted but not kept: no caller reads them.
 * The rows of sources, lines, groups and episodes are also kept as rvSource, rvLine,
 * rvGroup and rvPlay, the names the detail listeners read.
 */
public final class ActivityMediaDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameZoomView descFrame;

  @NonNull
  public final LinearLayout detailMain;

  @NonNull
  public final FrameZoomView fullFrame;

  @NonNull
  public final KPlayView kPlayView;

  @NonNull
  public final LinearLayout likeLayout;

  @NonNull
  public final TvRecyclerView likeRv;

  @NonNull
  public final TvRecyclerView lineRv;

  @NonNull
  public final TvRecyclerView playGroupRv;

  @NonNull
  public final LinearLayout playLayout;

  @NonNull
  public final TvRecyclerView playListRv;

  @NonNull
  public final RelativeLayout rlDetail;

  @NonNull
  public final FrameZoomView setFrame;

  @NonNull
  public final TvRecyclerView sourceRv;

  @NonNull
  public final LinearLayout topInfoLayout;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final TextView tvActor;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvDicter;

  @NonNull
  public final TextView tvHtml;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvTitle;

  /**
   * The same object as sourceRv, not a second view. rvLine, rvGroup and rvPlay likewise are
   * lineRv, playGroupRv and playListRv.
   */
  @NonNull
  public final TvRecyclerView rvSource;

  @NonNull
  public final TvRecyclerView rvLine;

  @NonNull
  public final TvRecyclerView rvGroup;

  @NonNull
  public final TvRecyclerView rvPlay;

  /**
   * There are 24 positional parameters, with five TvRecyclerView and seven TextView parameters
   * among them. A swapped pair of the same type compiles and wires the wrong view, and for the
   * recycler views the mistake carries into the alias fields as well.
   */
  public ActivityMediaDetailBinding(@NonNull FrameLayout rootView, @NonNull FrameZoomView descFrame,
      @NonNull LinearLayout detailMain, @NonNull FrameZoomView fullFrame,
      @NonNull KPlayView kPlayView, @NonNull LinearLayout likeLayout,
      @NonNull TvRecyclerView likeRv, @NonNull FrameZoomView lineFrame,
      @NonNull TvRecyclerView lineRv, @NonNull TvRecyclerView playGroupRv,
      @NonNull LinearLayout playLayout, @NonNull TvRecyclerView playListRv,
      @NonNull RelativeLayout rlDetail, @NonNull FrameZoomView setFrame,
      @NonNull TvRecyclerView sourceRv, @NonNull LinearLayout topInfoLayout,
      @NonNull LinearLayout topLayout, @NonNull TextView tvActor, @NonNull TextView tvDesc,
      @NonNull TextView tvDicter, @NonNull TextView tvHtml, @NonNull TextView tvInfo,
      @NonNull TextView tvScore, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.descFrame = descFrame;
    this.detailMain = detailMain;
    this.fullFrame = fullFrame;
    this.kPlayView = kPlayView;
    this.likeLayout = likeLayout;
    this.likeRv = likeRv;
    this.lineRv = lineRv;
    this.playGroupRv = playGroupRv;
    this.playLayout = playLayout;
    this.playListRv = playListRv;
    this.rlDetail = rlDetail;
    this.setFrame = setFrame;
    this.sourceRv = sourceRv;
    this.topInfoLayout = topInfoLayout;
    this.topLayout = topLayout;
    this.tvActor = tvActor;
    this.tvDesc = tvDesc;
    this.tvDicter = tvDicter;
    this.tvHtml = tvHtml;
    this.tvInfo = tvInfo;
    this.tvScore = tvScore;
    this.tvTitle = tvTitle;
    // The aliases come from the same parameters as the fields above, so they can never differ. For
    // example, after rvPlay.setAdapter(a), playListRv.getAdapter() returns a.
    this.rvSource = sourceRv;
    this.rvLine = lineRv;
    this.rvGroup = playGroupRv;
    this.rvPlay = playListRv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}

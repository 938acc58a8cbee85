/*
 * A bottom dialog with three horizontal TV lists for lines, episode groups and episodes. Each
 * list's adapter reports clicks through DetailItemClickListener with index 0, 1 or 2. updateLists
 * fills the group and episode lists from media.play, focusing selectedIndex, so media must be set
 * before it runs. showAtIndex records the index, shows the dialog and schedules scrolling to it.
 * Delayed scroll work goes through the shared handler.
 */
package app.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.bralevio.v2.adapter.DetailGroupRvAdapter;
import com.bralevio.v2.adapter.DetailLineRvAdapter;
import com.bralevio.v2.adapter.DetailPlayRvAdapter;
import com.bralevio.v2.databinding.DialogPlayfilterBinding;
import com.bralevio.v2.model.MediaDetailEntity;
import com.bralevio.v2.view.TvRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ok2.ai.R;

public class PlayFilterDialog extends FullscreenDialog {
  public Handler handler = new Handler();
  public OnPlaySelectListener listener;
  public MediaDetailEntity media;
  public DetailLineRvAdapter lineAdapter;
  public DetailPlayRvAdapter playAdapter;
  public DetailGroupRvAdapter groupAdapter;
  public DialogPlayfilterBinding binding;
  /**
   * Episode index to focus; updateLists clamps it into the list range rather than trusting it.
   */
  public int selectedIndex;
  public int savedIndex;

  public PlayFilterDialog(@NonNull Context context, OnPlaySelectListener listener) {
    super(context, R.style.dialog_bottom_full_menu);
    this.listener = listener;

    // binding is used right after super(), so createContentView must already have run. All three
    // lists start hidden, and updateLists reveals the group and episode lists when there is data.
    binding.lineRv.setVisibility(View.GONE);
    binding.playListRv.setVisibility(View.GONE);
    binding.playGroupRv.setVisibility(View.GONE);

    binding.lineRv.setLayoutManager(new TvRecyclerView.TvLinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false));
    binding.lineRv.selectedItemOffsetStart = com.blankj.utilcode.util.SizeUtils.dp2px(20.0F);
    binding.lineRv.selectedItemOffsetEnd = com.blankj.utilcode.util.SizeUtils.dp2px(20.0F);
    binding.lineRv.setAdapter(lineAdapter = new DetailLineRvAdapter());
    binding.lineRv.addItemDecoration(new SpacingItemDecoration(this));
    binding.lineRv.setOnItemFocusChangeListener(new NextFocusDownListener(this));
    // The integer tells DetailItemClickListener which of the three lists was clicked: 0 lines, 1
    // episodes, 2 groups.
    lineAdapter.setOnItemClickListener(new DetailItemClickListener(this, 0));

    binding.playListRv.setLayoutManager(new TvRecyclerView.TvLinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false));
    binding.playListRv.selectedItemOffsetStart = com.blankj.utilcode.util.SizeUtils.dp2px(20.0F);
    binding.playListRv.selectedItemOffsetEnd = com.blankj.utilcode.util.SizeUtils.dp2px(20.0F);
    binding.playListRv.setAdapter(playAdapter = new DetailPlayRvAdapter());
    binding.playListRv.addItemDecoration(new WideSpacingItemDecoration(this));
    binding.playListRv.setOnItemFocusChangeListener(new FocusScrollListener(this));
    playAdapter.setOnItemClickListener(new DetailItemClickListener(this, 1));

    binding.playGroupRv.setLayoutManager(new TvRecyclerView.TvLinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false));
    binding.playGroupRv.selectedItemOffsetStart = com.blankj.utilcode.util.SizeUtils.dp2px(20.0F);
    binding.playGroupRv.selectedItemOffsetEnd = com.blankj.utilcode.util.SizeUtils.dp2px(20.0F);
    binding.playGroupRv.setAdapter(groupAdapter = new DetailGroupRvAdapter());
    binding.playGroupRv.addItemDecoration(new NarrowSpacingItemDecoration(this));
    groupAdapter.setOnItemClickListener(new DetailItemClickListener(this, 2));
  }

  @Override
  public View createContentView() {
    // Same lookup chain as the other dialogs: id follows the view being checked, so the exception
    // names the first missing one.
    View view = LayoutInflater.from(context).inflate(R.layout.dialog_playfilter, null, false);
    int id = R.id.dialogHoldView;
    View dialogHoldView = ViewBindings.findChildViewById(view, R.id.dialogHoldView);
    if (dialogHoldView != null) {
      id = R.id.line_rv;
      TvRecyclerView lineRv = (TvRecyclerView) ViewBindings.findChildViewById(view, R.id.line_rv);
      if (lineRv != null) {
        id = R.id.play_group_rv;
        TvRecyclerView playGroupRv = (TvRecyclerView) ViewBindings.findChildViewById(view, R.id.play_group_rv);
        if (playGroupRv != null) {
          id = R.id.play_list_rv;
          TvRecyclerView playListRv = (TvRecyclerView) ViewBindings.findChildViewById(view, R.id.play_list_rv);
          if (playListRv != null) {
            LinearLayout root = (LinearLayout) view;
            binding = new DialogPlayfilterBinding(root, dialogHoldView, lineRv, playGroupRv, playListRv);
            return root;
          }
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }

  /**
   * An empty or null play list hides both episode lists. Otherwise the groups appear only when
   * there are more than 20 episodes, and the episode list is focused on selectedIndex clamped to
   * the last episode.
   */
  public final void updateLists() {
    final List<MediaDetailEntity.PlayItemEntity> playList = media.play;

    if (null != playList && playList.size() > 0) {
      final int startIndex = selectedIndex;
      // Index of the last group of 20: 20 episodes give 0, so no groups are shown; 45 episodes
      // give 2.
      int n = (playList.size() - 1) / 20;

      // Split long episode lists into groups of 20
      if (n > 0) {
        List<String> list = new ArrayList<>();

        for (int i = 0; i <= n; ++i) {
          // Builds range labels; for 45 episodes the ranges are 1-20, 21-40 and 41-45, with the
          // last capped at the list size.
          list.add("\u7b2c" + (i * 20 + 1) + "-" + ((i + 1) * 20 < playList.size() ? (i + 1) * 20 : playList.size()) + "\u96c6");
        }

        // Sorting and taking the smaller value clamps the group to the last one. For example,
        // startIndex 100 with 45 episodes gives min(5, 2) = 2, and startIndex 25 gives group 1.
        int[] posLst = {Math.max(startIndex / 20, 0), list.size() - 1};

        Arrays.sort(posLst);

        binding.playGroupRv.setVisibility(View.VISIBLE);
        groupAdapter.setNewInstance((List) list);
        groupAdapter.setSelectedPosition(posLst[0]);
      } else {
        binding.playGroupRv.setVisibility(View.GONE);
      }

      // Clamps into 0..size-1; for example, startIndex 50 with 45 episodes focuses index 44, and a
      // negative index becomes 0.
      int focusIndex = startIndex > playList.size() - 1 ? playList.size() - 1 : startIndex;

      focusIndex = focusIndex < 0 ? 0 : focusIndex;

      binding.playListRv.setVisibility(View.VISIBLE);
      playAdapter.setNewInstance((List) playList);

      if (focusIndex >= 0) {
        playAdapter.setSelectedPosition(focusIndex);
        // The scroll is posted 60 ms later instead of running now, after the adapter has been
        // given the new list.
        handler.postDelayed(new DetailScrollRunnable(this, focusIndex, 1), 60L);
      }
    } else {
      binding.playListRv.setVisibility(View.GONE);
      binding.playGroupRv.setVisibility(View.GONE);
    }
  }

  /**
   * Stores the index before show() so later list updates focus it. It then scrolls at once and
   * again through DetailScrollRunnable after 220 ms.
   */
  public void showAtIndex(int focusIndex) {
    selectedIndex = focusIndex;

    show();

    binding.playListRv.scrollToPosition(focusIndex);
    handler.postDelayed(new DetailScrollRunnable(this, focusIndex, 0), 220L);
  }

  /**
   * Reports either a chosen episode or a chosen play list, each with the index that was selected.
   */
  public interface OnPlaySelectListener {
    public void onPlayItemSelected(MediaDetailEntity.PlayItemEntity item, int selectedIndex);

    public void onPlayListSelected(MediaDetailEntity.PlayListEntity list, int selectedIndex);
  }
}

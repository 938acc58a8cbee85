package app.ui;

import android.content.Intent;
import android.view.View;

import com.bralevio.v2.activity.HistoryActivity;
import com.bralevio.v2.activity.MediaDetailActivity;
import com.bralevio.v2.adapter.MainMediaFilterTopRvAdapter;
import com.bralevio.v2.fragment.BaseFragment;
import com.bralevio.v2.fragment.MainMediaContainerFragment;
import com.bralevio.v2.fragment.MainModuleFragment;
import com.bralevio.v2.fragment.MyFragment;
import com.bralevio.v2.model.HistoryEntity;
import com.bralevio.v2.model.MediaFilterEntity;
import com.bralevio.v2.model.ModuleItemEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;

import java.util.List;

import app.config.AppConfig;
import app.config.PlayLog;

/**
 * The app's list clicks: one constructor per list.
 * Not final: the player's control clicks are handed on through {@link #onControlClick(View)}.
 */
public class ListItemClickListener implements OnItemClickListener {
    private final int kind;
    private final Object owner;

    private ListItemClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    /** Home tab row: shows the tab's page; a click on the tab already shown reloads it (a grid page opens its filters). */
    public ListItemClickListener(MainMediaContainerFragment fragment) {
        this(0, fragment);
    }

    /** Module page: a media card opens the detail. */
    public ListItemClickListener(MainModuleFragment fragment) {
        this(1, fragment);
    }

    /** My page history row: an entry opens the detail, "查看更多" opens the history screen. */
    public ListItemClickListener(MyFragment fragment) {
        this(2, fragment);
    }

    /** History grid: an entry opens the detail, or in delete mode is deleted. */
    public ListItemClickListener(HistoryActivity activity) {
        this(3, activity);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        switch (kind) {
            case 0: {
                MainMediaContainerFragment fragment = (MainMediaContainerFragment) owner;
                MainMediaFilterTopRvAdapter filterAdapter = fragment.filterAdapter;
                MediaFilterEntity.FilterItemEntity item = (MediaFilterEntity.FilterItemEntity) filterAdapter.getItem(position);
                if (fragment.currentPage == position) {
                    BaseFragment page = fragment.pageAdapter.getFragment(item.filter);
                    if (page != null) {
                        page.loadData();
                    }
                }
                int before = filterAdapter.selectedPosition;
                filterAdapter.selectedFilterId = item.id;
                filterAdapter.selectedPosition = position;
                // only the two tabs whose state changed: a whole rebind takes the focus off the tab
                filterAdapter.notifyItemChanged(before);
                filterAdapter.notifyItemChanged(position);
                fragment.currentPage = position;
                fragment.binding.viewpage2.setCurrentItem(position, false);
                break;
            }
            case 1: {
                MainModuleFragment fragment = (MainModuleFragment) owner;
                ModuleItemEntity item = (ModuleItemEntity) adapter.getItem(position);
                if (item.type == 3 && item.data != null) {
                    fragment.startActivity(detailIntent(fragment.activity, item.data.source, item.data.url, item.data.name));
                }
                break;
            }
            case 2: {
                MyFragment fragment = (MyFragment) owner;
                HistoryEntity item = (HistoryEntity) adapter.getItem(position);
                if ("查看更多".equals(item.name)) {
                    fragment.startActivity(new Intent(fragment.activity, HistoryActivity.class));
                } else {
                    fragment.startActivity(detailIntent(fragment.activity, item.source, item.url, item.name));
                }
                break;
            }
            case 3: {
                HistoryActivity activity = (HistoryActivity) owner;
                HistoryEntity item = (HistoryEntity) adapter.getItem(position);
                if (activity.historyAdapter.deleteMode) {
                    // Same store as AppConfig.saveHistory: the list as JSON under "history".
                    List<HistoryEntity> list = AppConfig.getHistoryList();
                    list.remove(position);
                    PlayLog.put("history", new Gson().toJson(list));
                    activity.refreshHistory();
                } else {
                    activity.startActivity(detailIntent(activity, item.source, item.url, item.name));
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * A player control click that ClickHandler hands on. No constructor here is a player's
     * callback (nothing in the app sets one), so such a click has nothing to do.
     */
    public void onControlClick(View view) {
    }

    private static Intent detailIntent(android.content.Context context, String source, String path, String name) {
        return new Intent(context, MediaDetailActivity.class)
                .putExtra("source", source)
                .putExtra("path", path)
                .putExtra("name", name);
    }
}

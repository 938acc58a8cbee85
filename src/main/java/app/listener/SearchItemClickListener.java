/*
 * Click and load-more handler for the search screen, with one instance per list chosen by mode: 0
 * letter keys, 1 and 2 keyword lists, 3 source filter, and any other value the result list. Letter
 * taps build up the query and only fetch suggestions. Keyword and source taps start a search from
 * page 1, and result taps open the detail screen. onLoadMore fetches the next page for the current
 * keyword.
 */
package app.listener;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.bralevio.v2.activity.MediaDetailActivity;
import com.bralevio.v2.activity.SearchActivity;
import com.bralevio.v2.adapter.SearchSourceRvAdapter;
import com.bralevio.v2.model.MediaItemEntity;
import com.bralevio.v2.model.SourceDefine;

public final class SearchItemClickListener implements OnItemClickListener, OnLoadMoreListener {
    public final int mode;
    public final SearchActivity activity;

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        switch (this.mode) {
            case 0: {
                SearchActivity searchActivity = this.activity;
                String letter = (String) searchActivity.zmAdapter.getItem(position);
                // Appends the tapped letter to the box, so "ab" plus "c" gives "abc". The empty
                // check only trips when both the text and the letter are empty.
                String text = searchActivity.searchInput.getText().toString() + letter;
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                searchActivity.searchInput.setText(text);
                // Moves the cursor to the end so the next letter lands after the current text.
                searchActivity.searchInput.setSelection(text.length());
                searchActivity.loadSuggestions(text);
                return;
            }
            case 1: {
                SearchActivity searchActivity = this.activity;
                // The keyword becomes both the stored query and the visible text before the search
                // runs from page 1.
                String keyword = (String) searchActivity.keysAdapter.getItem(position);
                searchActivity.searchKeyword = keyword;
                searchActivity.page = 1;
                searchActivity.searchInput.setText(keyword);
                searchActivity.search();
                return;
            }
            case 2: {
                SearchActivity searchActivity = this.activity;
                String keyword = (String) searchActivity.hotAdapter.getItem(position);
                searchActivity.searchKeyword = keyword;
                searchActivity.page = 1;
                searchActivity.searchInput.setText(keyword);
                searchActivity.search();
                return;
            }
            case 3: {
                SearchActivity searchActivity = this.activity;
                // Changes only the source filter; searchKeyword is kept, so the same query reruns
                // against the new source from page 1.
                searchActivity.currentSource = ((SourceDefine) searchActivity.sourceAdapter.getItem(position)).source;
                SearchSourceRvAdapter searchSourceRvAdapter = searchActivity.sourceAdapter;
                searchSourceRvAdapter.selectedPosition = position;
                if (searchSourceRvAdapter.selectedView != null) {
                    searchSourceRvAdapter.selectedView.setSelected(false);
                }
                searchSourceRvAdapter.notifyItemChanged(position);
                searchActivity.page = 1;
                searchActivity.search();
                return;
            }
            default: {
                SearchActivity searchActivity = this.activity;
                MediaItemEntity mediaItemEntity = (MediaItemEntity) searchActivity.mediaAdapter.getItem(position);
                // Opens the detail screen with the item's source, url and name under the extra
                // keys source, path and name.
                searchActivity.startActivity(new Intent(searchActivity.activity, MediaDetailActivity.class).putExtra("source", mediaItemEntity.source).putExtra("path", mediaItemEntity.url).putExtra("name", mediaItemEntity.name));
                return;
            }
        }
    }

    @Override
    public void onLoadMore() {
        SearchActivity searchActivity = this.activity;
        // Advances one page and searches again. SearchResultCallback appends those results unless
        // searchingAll is set.
        searchActivity.page++;
        searchActivity.search();
    }

    public SearchItemClickListener(SearchActivity searchActivity, int mode) {
        this.mode = mode;
        this.activity = searchActivity;
    }
}

/*
 * Click handler for the search screen's buttons, with mode picking the action. Mode 0 clears the
 * box, 1 searches its text, 2 opens the server code dialog, and 3 clears the box and results and
 * shows hot searches. Any other value deletes the last character.
 */
package app.listener;

import android.text.TextUtils;
import android.view.View;

import com.bralevio.v2.activity.AbstractActivity;
import com.bralevio.v2.activity.SearchActivity;

import app.dialog.ServerCodeDialog;
import app.manager.AppManager;

public final class SearchOnClickListener implements View.OnClickListener {
    public final int mode;
    public final SearchActivity activity;

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.activity.searchInput.setText("");
                return;
            case 1: {
                SearchActivity searchActivity = this.activity;
                String keyword = searchActivity.searchInput.getText().toString();
                // Nothing happens on empty input. Otherwise the text becomes the new keyword and
                // is searched from page 1 with the keyboard hidden.
                if (TextUtils.isEmpty(keyword)) {
                    return;
                }
                searchActivity.searchKeyword = keyword;
                searchActivity.page = 1;
                com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(searchActivity.searchInput);
                searchActivity.search();
                return;
            }
            case 2: {
                AbstractActivity searchActivity = this.activity;
                AppManager appManager = AppManager.getInstance();
                AbstractActivity context = searchActivity.activity;
                (appManager.dialog = new ServerCodeDialog(context, AppManager.baseUrl + "&type=2")).show();
                return;
            }
            case 3: {
                SearchActivity searchActivity = this.activity;
                searchActivity.searchInput.setText("");
                searchActivity.mediaAdapter.clear();
                searchActivity.loadHotSearch();
                return;
            }
            default: {
                SearchActivity searchActivity = this.activity;
                String text = searchActivity.searchInput.getText().toString();
                // Backspace on an empty box clears the results and reloads hot searches instead of
                // cutting text.
                if (TextUtils.isEmpty(text)) {
                    searchActivity.mediaAdapter.clear();
                    searchActivity.loadHotSearch();
                    return;
                }
                // Drops the last character and fetches suggestions for the rest, so "abc" becomes
                // "ab". From "a" it fetches suggestions for an empty string.
                String substring = text.substring(0, text.length() - 1);
                searchActivity.searchInput.setText(substring);
                searchActivity.loadSuggestions(substring);
                return;
            }
        }
    }

    public SearchOnClickListener(SearchActivity searchActivity, int mode) {
        this.mode = mode;
        this.activity = searchActivity;
    }
}

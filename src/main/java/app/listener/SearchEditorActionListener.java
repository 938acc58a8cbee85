/*
 * Turns an editor action on the search box into a fresh search of its current text, storing the
 * text as searchKeyword and starting from page 1. The two modes differ only in whether the soft
 * keyboard is hidden.
 */
package app.listener;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.bralevio.v2.activity.SearchActivity;

/**
 * Editor-action handler. Both modes search the current text, and mode 0 also calls KeyboardUtils.hideSoftInput on the
 * input first.
 */
public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final int mode;
    public final SearchActivity activity;

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        switch (this.mode) {
            case 0: {
                SearchActivity searchActivity = this.activity;
                String keyword = searchActivity.searchInput.getText().toString();
                // Empty input returns false, leaving the action unconsumed so the editor's default
                // handling still runs.
                if (TextUtils.isEmpty(keyword)) {
                    return false;
                }
                searchActivity.searchKeyword = keyword;
                // Resetting page to 1 makes a new keyword start from its first page of results.
                searchActivity.page = 1;
                com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(searchActivity.searchInput);
                searchActivity.search();
                return true;
            }
            default: {
                SearchActivity searchActivity = this.activity;
                String keyword = searchActivity.searchInput.getText().toString();
                if (TextUtils.isEmpty(keyword)) {
                    return false;
                }
                searchActivity.searchKeyword = keyword;
                searchActivity.page = 1;
                searchActivity.search();
                return true;
            }
        }
    }

    /**
     * Any mode other than 0 takes the branch that leaves the keyboard open.
     */
    public SearchEditorActionListener(SearchActivity searchActivity, int mode) {
        this.mode = mode;
        this.activity = searchActivity;
    }
}

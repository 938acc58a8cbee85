/*
 * Updates the search screen after each edit of the search box. Clearing the text hides the clear
 * button and the results layout, shows the input help and reloads the search keys. Any other text
 * only shows the clear button.
 */
package app.listener;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.bralevio.v2.activity.SearchActivity;

public class SearchTextWatcher implements TextWatcher {

    public final SearchActivity activity;

    public SearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String input = s.toString();
        if (TextUtils.isEmpty(input)) {
            // INVISIBLE keeps the button's space in the layout, unlike GONE, which is used for the
            // results.
            activity.closeButton.setVisibility(View.INVISIBLE);
            activity.searchLayout.setVisibility(View.GONE);
            activity.inputHelpLayout.setVisibility(View.VISIBLE);
            activity.loadSearchKeys();
        } else {
            activity.closeButton.setVisibility(View.VISIBLE);
        }
    }
}

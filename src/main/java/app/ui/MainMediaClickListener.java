/*
 * One click handler shared by several views of the media container, where type picks the action.
 * Types 0 and 1 open the fragment's source picker, while type 2 and any other value start
 * SearchActivity from the fragment's activity.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.bralevio.v2.activity.SearchActivity;
import com.bralevio.v2.fragment.MainMediaContainerFragment;

import java.util.Objects;

public final class MainMediaClickListener implements View.OnClickListener {
    public final int type;
    public final MainMediaContainerFragment fragment;

    public MainMediaClickListener(MainMediaContainerFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (this.type) {
            case 0: {
                MainMediaContainerFragment fragment = this.fragment;
                fragment.showSourcePicker();
                break;
            }
            case 1: {
                MainMediaContainerFragment fragment = this.fragment;
                fragment.showSourcePicker();
                break;
            }
            case 2: {
                MainMediaContainerFragment fragment = this.fragment;
                // A null fragment throws NullPointerException here, before fragment.activity is
                // read for the Intent.
                Objects.requireNonNull(fragment);
                fragment.startActivity(new Intent(fragment.activity, SearchActivity.class));
                break;
            }
            // Any type outside 0 to 2, for example 7, lands here and opens search just as type 2
            // does.
            default: {
                MainMediaContainerFragment fragment = this.fragment;
                Objects.requireNonNull(fragment);
                fragment.startActivity(new Intent(fragment.activity, SearchActivity.class));
                break;
            }
        }
    }
}

/*
 * Opens one of two pages under the configured app market address in WebViewActivity. Type 0
 * appends /1, any other type appends /2, and the result goes in the url extra.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bralevio.v2.activity.WebViewActivity;
import com.bralevio.v2.fragment.BaseFragment;
import com.bralevio.v2.fragment.MyFragment;
import com.bralevio.v2.model.SystemConfig;

public final class SettingsLinkClickListener implements View.OnClickListener {
    public final int type;
    public final MyFragment fragment;
    /**
     * Captured at construction, so a click uses the config from when the listener was built, even
     * if a newer one has arrived since.
     */
    public final SystemConfig config;

    public SettingsLinkClickListener(MyFragment fragment, SystemConfig config, int type) {
        this.type = type;
        this.fragment = fragment;
        this.config = config;
    }

    @Override
    public final void onClick(View v) {
        switch (this.type) {
            case 0: {
                BaseFragment fragment = this.fragment;
                SystemConfig config = this.config;
                Context context = fragment.activity;
                // With an appMarket of m, type 0 opens m/1, and type 3 falls to the default and
                // opens m/2.
                String url = config.appMarket + "/1";
                context.startActivity(new Intent(context, WebViewActivity.class)
                        .putExtra("url", url));
                break;
            }
            default: {
                BaseFragment fragment = this.fragment;
                SystemConfig config = this.config;
                Context context = fragment.activity;
                String url = config.appMarket + "/2";
                context.startActivity(new Intent(context, WebViewActivity.class)
                        .putExtra("url", url));
            }
        }
    }
}

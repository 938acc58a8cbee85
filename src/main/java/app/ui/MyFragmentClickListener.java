/*
 * Dispatches clicks on MyFragment's entries by the type given at construction, and the types come
 * in pairs that run the same action. 0 and 7 show the device info dialog, 1 and 2 the contribute
 * dialog, 3 and 4 call openLogin, and 5 and 6 start AboutActivity. 8 and 9 open the play settings
 * dialog, 10 and 11 run the update check, 12 and 13 show PublicDialog, and 14 or any other value
 * calls openAppLink.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.bralevio.v2.activity.AboutActivity;
import com.bralevio.v2.fragment.BaseFragment;
import com.bralevio.v2.fragment.MyFragment;
import com.bralevio.v2.utils.AppUpdateUtils;

import java.util.Objects;

import app.dialog.ContributeDialog;
import app.dialog.DeviceInfoDialog;
import app.dialog.PlaySettingsDialog;
import app.dialog.PublicDialog;

public final class MyFragmentClickListener implements View.OnClickListener {
    public final int type;
    public final MyFragment fragment;

    public MyFragmentClickListener(MyFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (this.type) {
            case 0: {
                // The field is typed as BaseFragment here because only its activity is needed, as
                // the dialog's context.
                final BaseFragment fragment = this.fragment;
                // Throws NullPointerException at once when the listener was built without a
                // fragment.
                Objects.requireNonNull(fragment);
                new DeviceInfoDialog(fragment.activity).show();
                break;
            }
            case 1: {
                final BaseFragment fragment = this.fragment;
                Objects.requireNonNull(fragment);
                new ContributeDialog(fragment.activity).show();
                break;
            }
            case 2: {
                final BaseFragment fragment = this.fragment;
                Objects.requireNonNull(fragment);
                new ContributeDialog(fragment.activity).show();
                break;
            }
            case 3: {
                final MyFragment fragment = this.fragment;
                // openLogin is a MyFragment method, so these branches keep the MyFragment type.
                fragment.openLogin();
                break;
            }
            case 4: {
                final MyFragment fragment = this.fragment;
                fragment.openLogin();
                break;
            }
            case 5: {
                final MyFragment fragment = this.fragment;
                Objects.requireNonNull(fragment);
                fragment.startActivity(new Intent(fragment.activity, AboutActivity.class));
                break;
            }
            case 6: {
                final MyFragment fragment = this.fragment;

                Objects.requireNonNull(fragment);
                fragment.startActivity(new Intent(fragment.activity, AboutActivity.class));
                break;
            }
            case 7: {
                final BaseFragment fragment = this.fragment;
                Objects.requireNonNull(fragment);
                new DeviceInfoDialog(fragment.activity).show();
                break;
            }
            case 8: {
                final MyFragment fragment = this.fragment;
                Objects.requireNonNull(fragment);
                // A new MyFragmentPlayerCallback is made on each click. It keeps no state, so the
                // choices made in the dialog land in the shared player settings, not in the
                // fragment.
                new PlaySettingsDialog(fragment.activity, new MyFragmentPlayerCallback(fragment)).show();
                break;
            }
            case 9: {
                final MyFragment fragment = this.fragment;
                Objects.requireNonNull(fragment);
                new PlaySettingsDialog(fragment.activity, new MyFragmentPlayerCallback(fragment)).show();
                break;
            }
            case 10: {
                final BaseFragment fragment = this.fragment;
                // Unlike the dialog branches there is no null check first, so a null fragment
                // fails when activity is read.
                AppUpdateUtils.checkUpdateIfEnabled(fragment.activity, true);
                break;
            }
            case 11: {
                final BaseFragment fragment = this.fragment;

                AppUpdateUtils.checkUpdateIfEnabled(fragment.activity, true);
                break;
            }
            case 12: {
                final BaseFragment fragment = this.fragment;
                Objects.requireNonNull(fragment);
                new PublicDialog(fragment.activity).show();
                break;
            }
            case 13: {
                final BaseFragment fragment = this.fragment;
                Objects.requireNonNull(fragment);
                new PublicDialog(fragment.activity).show();
                break;
            }
            case 14: {
                final MyFragment fragment = this.fragment;
                fragment.openAppLink();
                break;
            }
            // Covers every type not listed, such as 15 or -1, so unknown values also call
            // openAppLink. As the last branch it needs no break.
            default: {
                final MyFragment fragment = this.fragment;
                fragment.openAppLink();
            }
        }
    }
}

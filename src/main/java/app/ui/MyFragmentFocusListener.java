/*
 * Forwards each focus gain or loss of a MyFragment view to the fragment's onFocusChanged, passing
 * the view and its new focus state.
 */
package app.ui;

import android.view.View;

import com.bralevio.v2.fragment.MyFragment;

public final class MyFragmentFocusListener implements View.OnFocusChangeListener {
    public final int type;
    public final MyFragment fragment;

    public MyFragmentFocusListener(MyFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // All seven branches make the same call, so types 0 to 5 and any other value behave alike.
        // Anything that differs between views must therefore come from the view passed in, not
        // from type.
        switch (this.type) {
            case 0: {
                final MyFragment fragment = this.fragment;
                fragment.onFocusChanged(v, hasFocus);
                break;
            }
            case 1: {
                final MyFragment fragment = this.fragment;
                fragment.onFocusChanged(v, hasFocus);
                break;
            }
            case 2: {
                final MyFragment fragment = this.fragment;
                fragment.onFocusChanged(v, hasFocus);
                break;
            }
            case 3: {
                final MyFragment fragment = this.fragment;
                fragment.onFocusChanged(v, hasFocus);
                break;
            }
            case 4: {
                final MyFragment fragment = this.fragment;
                fragment.onFocusChanged(v, hasFocus);
                break;
            }
            case 5: {
                final MyFragment fragment = this.fragment;
                fragment.onFocusChanged(v, hasFocus);
                break;
            }
            default: {
                final MyFragment fragment = this.fragment;
                fragment.onFocusChanged(v, hasFocus);
            }
        }
    }
}

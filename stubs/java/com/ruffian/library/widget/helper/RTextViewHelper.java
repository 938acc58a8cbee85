// Stand-in for RWidgetHelper's RTextViewHelper (not served by the Maven registry): the helper RTextView.getHelper() returns.
package com.ruffian.library.widget.helper;

import android.widget.TextView;

public class RTextViewHelper extends RBaseHelper<TextView> {

    public RTextViewHelper(TextView view) {
        super(view);
    }
}

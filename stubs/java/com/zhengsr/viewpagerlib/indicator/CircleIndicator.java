// Stand-in for ViewPagerHelper's CircleIndicator (not served by the Maven registry): a row of dots (MarkRow).
package com.zhengsr.viewpagerlib.indicator;

import android.content.Context;
import android.util.AttributeSet;

public class CircleIndicator extends MarkRow {

    public int mSize = dp(8);

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    float markRadius() {
        return mSize / 2f;
    }
}

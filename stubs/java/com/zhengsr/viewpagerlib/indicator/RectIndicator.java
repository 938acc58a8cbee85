// Stand-in for ViewPagerHelper's RectIndicator (not served by the Maven registry): a row of bars (MarkRow).
package com.zhengsr.viewpagerlib.indicator;

import android.content.Context;
import android.util.AttributeSet;

public class RectIndicator extends MarkRow {

    public int mRectWidth = dp(16);
    public int mRectHeight = dp(4);
    public int mRoundSize = dp(2);

    public RectIndicator(Context context) {
        this(context, null);
    }

    public RectIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    float markRadius() {
        return mRoundSize;
    }
}

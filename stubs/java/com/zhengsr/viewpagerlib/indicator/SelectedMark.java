// Part of the ViewPagerHelper indicator stand-ins (not served by the Maven registry): draws the mark of the page shown.
package com.zhengsr.viewpagerlib.indicator;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

final class SelectedMark {
    private static final Paint PAINT = new Paint(Paint.ANTI_ALIAS_FLAG);

    static {
        PAINT.setColor(Color.WHITE);
    }

    private SelectedMark() {
    }

    /** Draws the mark of the page shown in white over the default colour of the others. */
    static void draw(Canvas canvas, View mark, float radius) {
        if (mark != null) {
            canvas.drawRoundRect(mark.getLeft(), mark.getTop(), mark.getRight(), mark.getBottom(), radius, radius, PAINT);
        }
    }
}

/*
 * Maps animation progress through an easing curve applied separately to each segment between
 * consecutive keys. The constructor always sets type to 0, so getInterpolation treats source as a
 * TimeInterpolator. The other branch reads source as a float array, finds the surrounding keys by
 * binary search, and interpolates linearly; it runs only for a different type value.
 */
package app.interpolator;

import android.animation.TimeInterpolator;
import android.view.animation.Interpolator;

public class PiecewiseInterpolator implements Interpolator {
    public final int type;
    public Object source;
    public float[] keys;

    public PiecewiseInterpolator(TimeInterpolator source, float[] keys) {
        type = 0;
        this.source = source;
        this.keys = keys;
    }

    @Override
    public float getInterpolation(float input) {
        switch (type) {
            case 0:
                if (keys.length > 1) {
                    for (int i = 0; i < keys.length - 1; i++) {
                        float s = keys[i], e = keys[i + 1], threshold = e - s;
                        if ((input >= s) && (input <= e)) {
                            // Rescales the input to 0..1 within its segment, eases it, and maps it
                            // back. Example: keys {0, 0.5, 1} and input 0.25 pick segment 0..0.5
                            // with local value 0.5. A curve returning 0.5 there gives 0.5 * 0.5 +
                            // 0 = 0.25.
                            return (((TimeInterpolator) source).getInterpolation((input - s) / threshold) * threshold) + s;
                        }
                    }
                    // Inputs outside every segment fall back to the curve over the whole range,
                    // and so do key arrays with fewer than two entries.
                    return ((TimeInterpolator) source).getInterpolation(input);
                } else {
                    return ((TimeInterpolator) source).getInterpolation(input);
                }
            default:
                if (input <= 0f) {
                    return 0f;
                } else if (input >= 1f) {
                    return 1f;
                } else {
                    int start = 0;
                    int end = keys.length - 1;
                    while (end - start > 1) {
                        int mid = (start + end) / 2;
                        if (input < keys[mid]) {
                            end = mid;
                        } else {
                            start = mid;
                        }
                    }

                    float s = keys[end] - keys[start];
                    // Two equal adjacent keys would make the division below zero by zero, so the
                    // left value is returned directly.
                    if (s == 0) {
                        return ((float[]) source)[start];
                    } else {
                        float range = (input - keys[start]) / s;
                        return ((float[]) source)[start] + range * (((float[]) source)[end] - ((float[]) source)[start]);
                    }
                }
        }
    }
}

/*
 * Builds one infinitely repeating ObjectAnimator on an AnimatedDrawable from keyframe channels.
 * Callers register channels through putFloatValues or putIntValues, which check that fractions and
 * values have equal lengths. Channels are keyed by property name, so a second channel for the same
 * property replaces the first. build turns every channel into a keyframe holder, rotated so the
 * entry at startIndex lands at time zero. setFractions installs a piecewise eased interpolator; if
 * it is never called, the interpolator stays null.
 */
package app.animation;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.util.Property;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import app.drawable.AnimatedDrawable;
import app.interpolator.PiecewiseInterpolator;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AnimatorBuilder {
    public class Channel<T> {
        public float[] fractions;
        public Property property;
        public T[] values;

        public Channel(float[] fractions, Property property, T[] values) {
            this.fractions = fractions;
            this.property = property;
            this.values = values;
        }
    }

    public Map<String, Channel> channels = new HashMap<>();
    public long duration = 2000;
    public int startIndex = 0;
    public AnimatedDrawable target;
    public Interpolator interpolator;

    public AnimatorBuilder(AnimatedDrawable target) {
        this.target = target;
    }

    public ObjectAnimator build() {
        PropertyValuesHolder[] holders = new PropertyValuesHolder[channels.size()];
        int index = 0;

        for (Map.Entry<String, Channel> e : channels.entrySet()) {
            Channel value = e.getValue();
            float[] fractions = value.fractions;

            Keyframe[] keyframes = new Keyframe[fractions.length];

            // Fractions are shifted so the keyframe at startIndex sits at time zero, and earlier
            // entries wrap past the end. Example: fractions {0, 0.5, 1} with startIndex 1 visit
            // positions 1, 2, 0. These give 0, then 0.5, then -0.5 plus the last fraction 1, which
            // is 0.5.
            float offset = fractions[startIndex];
            // Runs values.length times, and checkLengths keeps that equal to fractions.length, so
            // every keyframe slot is filled. startIndex must be below that length or
            // fractions[startIndex] throws.
            for (int i = startIndex; i < startIndex + value.values.length; i++) {
                int n = i - startIndex;
                int pos = i % value.values.length;
                float frac = fractions[pos] - offset;
                if (frac < 0) {
                    frac += fractions[fractions.length - 1];
                }
                // The channel subclass picks the keyframe type, so the boxed value matches the
                // property's Integer or Float type.
                if (value instanceof IntChannel) {
                    keyframes[n] = Keyframe.ofInt(frac, (Integer) value.values[pos]);
                } else if (value instanceof FloatChannel) {
                    keyframes[n] = Keyframe.ofFloat(frac, (Float) value.values[pos]);
                } else {
                    keyframes[n] = Keyframe.ofObject(frac, value.values[pos]);
                }
            }
            holders[index] = PropertyValuesHolder.ofKeyframe(value.property, keyframes);
            index++;
        }

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target, holders);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(interpolator);

        return animator;
    }

    public AnimatorBuilder setFractions(float... fractions) {
        // The keys replace the empty array after construction. Each key-to-key segment then gets
        // its own ease-in-out curve rather than one curve over the whole run.
        PiecewiseInterpolator interpolator = new PiecewiseInterpolator(new PathInterpolator(0.42f, 0f, 0.58f, 1f), new float[0]);
        interpolator.keys = fractions;

        this.interpolator = interpolator;

        return this;
    }

    /**
     * Throws IllegalStateException naming both lengths before any channel is stored.
     */
    public final void checkLengths(int fractionsLen, int valuesLen) {
        if (fractionsLen != valuesLen) {
            throw new IllegalStateException(String.format(Locale.getDefault(),
                    "The fractions.length must equal values.length, fraction.length[%d], values.length[%d]",
                    fractionsLen, valuesLen));
        }
    }

    public final void putFloatValues(float[] fractions, Property property, Float[] values) {
        checkLengths(fractions.length, values.length);
        channels.put(property.getName(), new FloatChannel(fractions, property, values));
    }

    public final void putIntValues(float[] fractions, Property property, Integer[] values) {
        checkLengths(fractions.length, values.length);
        channels.put(property.getName(), new IntChannel(fractions, property, values));
    }

    public class FloatChannel extends Channel<Float> {
        public FloatChannel(float[] fractions, Property property, Float[] values) {
            super(fractions, property, values);
        }
    }

    public class IntChannel extends Channel<Integer> {
        public IntChannel(float[] fractions, Property property, Integer[] values) {
            super(fractions, property, values);
        }
    }
}

package app.animation;

import android.util.Property;

/**
 * Property of type Float whose setter passes the unboxed value to
 * {@link #setValue(Object, float)}.
 */
public abstract class FloatProperty<T> extends Property<T, Float> {
    public FloatProperty(String name) {
        super(Float.class, name);
    }

    /**
     * A type-specific variant of {@link #set(Object, Object)} taking a {@code float}.
     */
    public abstract void setValue(T object, float value);

    @Override
    public void set(T object, Float value) {
        // Unboxing throws NullPointerException if a null Float is passed, so animated values must
        // never be null.
        setValue(object, value);
    }
}

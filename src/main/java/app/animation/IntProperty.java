package app.animation;

import android.util.Property;

/**
 * Property of type Integer whose setter passes the unboxed value to
 * {@link #setValue(Object, int)}.
 */
public abstract class IntProperty<T> extends Property<T, Integer> {
    public IntProperty(String name) {
        super(Integer.class, name);
    }

    /**
     * A type-specific variant of {@link #set(Object, Object)} taking an {@code int}.
     */
    public abstract void setValue(T object, int value);

    @Override
    public void set(T object, Integer value) {
        // Unboxing throws NullPointerException if a null Integer is passed, so animated values
        // must never be null.
        setValue(object, value);
    }
}

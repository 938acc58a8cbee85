/*
 * Glide Resource wrapping a non-null byte array, reporting its length as the size Glide counts for
 * caching.
 */
package app.resource;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import java.util.Objects;

public class ByteArrayResource implements Resource<byte[]> {
    public final byte[] data;

    public ByteArrayResource(byte[] bytes) {
        data = Objects.requireNonNull(bytes, "Argument must not be null");
    }

    /**
     * Nothing is pooled, so release leaves the array to the garbage collector.
     */
    @Override
    public void recycle() {

    }

    @NonNull
    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @NonNull
    @Override
    public byte[] get() {
        return data;
    }

    @Override
    public int getSize() {
        return data.length;
    }
}

package app.transform;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * Supplies byte buffers to the GIF decoder, taking them from the array pool when one was given.
 */
public final class GifByteArrayProvider implements GifDecoder.BitmapProvider {
    public final BitmapPool bitmapPool;
    @Nullable
    public final ArrayPool arrayPool;

    public GifByteArrayProvider(BitmapPool bitmapPool, @Nullable ArrayPool arrayPool) {
        this.bitmapPool = bitmapPool;
        this.arrayPool = arrayPool;
    }

    @Override
    @NonNull
    public byte[] obtainByteArray(int size) {
        // With no pool, every call allocates a fresh array of exactly size bytes.
        if (arrayPool == null) {
            return new byte[size];
        } else {
            return arrayPool.f(size, byte[].class);
        }
    }
}

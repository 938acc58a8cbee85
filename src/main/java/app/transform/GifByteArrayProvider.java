/*
 * Supplies Glide's GIF decoder with the bitmaps and the byte and int arrays it decodes into, and
 * takes them back when the decoder releases them. Bitmaps always come from and return to the
 * bitmap pool. Arrays go through the array pool when one was given; otherwise they are plain
 * allocations that are simply dropped on release.
 */
package app.transform;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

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
        // Without an array pool each request allocates a fresh array of exactly size elements, and
        // the matching release does nothing, so the array is left to garbage collection.
        if (arrayPool == null) {
            return new byte[size];
        } else {
            return arrayPool.get(size, byte[].class);
        }
    }

    // The other BitmapProvider members, which the decoder also calls: bitmaps come from and go back
    // to the bitmap pool, arrays to the array pool when one was given.
    @Override
    @NonNull
    public Bitmap obtain(int width, int height, @NonNull Bitmap.Config config) {
        // getDirty does not erase a reused bitmap, so its pixels may still hold an earlier image.
        return bitmapPool.getDirty(width, height, config);
    }

    @Override
    public void release(@NonNull Bitmap bitmap) {
        bitmapPool.put(bitmap);
    }

    @Override
    public void release(@NonNull byte[] bytes) {
        if (arrayPool != null) {
            arrayPool.put(bytes);
        }
    }

    @Override
    @NonNull
    public int[] obtainIntArray(int size) {
        if (arrayPool == null) {
            return new int[size];
        } else {
            return arrayPool.get(size, int[].class);
        }
    }

    @Override
    public void release(@NonNull int[] array) {
        if (arrayPool != null) {
            arrayPool.put(array);
        }
    }
}

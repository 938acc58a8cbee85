/*
 * Applies a bitmap transformation to an animated GIF. It runs the transformation on the first
 * frame, then registers the transformation and the transformed frame on the drawable, and returns
 * the same GIF resource unchanged. The disk cache key, equality and hash all come from the wrapped
 * transformation, so two wrappers around equal transformations count as one.
 */
package app.transform;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.load.Transformation;

import java.security.MessageDigest;
import java.util.Objects;

public class GifDrawableTransformation implements Transformation<GifDrawable> {
    public final Transformation<Bitmap> wrappedTransformation;

    public GifDrawableTransformation(Transformation<Bitmap> wrappedTransformation) {
        this.wrappedTransformation = Objects.requireNonNull(wrappedTransformation, "Argument must not be null");
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        wrappedTransformation.updateDiskCacheKey(messageDigest);
    }

    @Override
    @NonNull
    public Resource<GifDrawable> transform(@NonNull Context context, @NonNull Resource<GifDrawable> toTransform,
                            int outWidth, int outHeight) {
        GifDrawable drawable = toTransform.get();
        BitmapPool bitmapPool = Glide.get(context).getBitmapPool();
        BitmapResource inputResource = new BitmapResource(
                drawable.getFirstFrame(), bitmapPool);
        Resource<Bitmap> bitmapResource = wrappedTransformation.transform(context, inputResource, outWidth, outHeight);
        // The input is recycled only when a different resource came back. If the same one came
        // back, its bitmap is the transformed frame handed to the drawable below and must not go
        // back to the pool.
        if (!inputResource.equals(bitmapResource)) {
            inputResource.recycle();
        }
        Bitmap bitmap = bitmapResource.get();
        drawable.setFrameTransformation(wrappedTransformation, bitmap);

        return toTransform;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof GifDrawableTransformation) {
            GifDrawableTransformation other = (GifDrawableTransformation) o;
            return wrappedTransformation.equals(other.wrappedTransformation);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return wrappedTransformation.hashCode();
    }
}

package app.transform;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.drawable.DrawableResource;

/**
 * Wraps a GifDrawable so the resource cache can size, prepare and release it.
 */
public class GifDrawableResource extends DrawableResource<GifDrawable> {

    public GifDrawableResource(GifDrawable drawable) {
        super(drawable);
    }

    @NonNull
    @Override
    public Class<GifDrawable> getResourceClass() {
        return GifDrawable.class;
    }

    @Override
    public int getSize() {
        // The reported size is the sum of two values held by the frame loader state.
        return drawable.getSize();
    }

    @Override
    public void initialize() {
        drawable.getFirstFrame().prepareToDraw();
    }

    @Override
    public void recycle() {
        // Animation is stopped before the frame loader state is torn down, so no new frame is
        // requested while its targets are being cleared.
        drawable.stop();
        // Release the frame loader's first frame and pending frame targets (the frame loader is
        // Glide's package-private state, so GifDrawable.recycle() does it).
        drawable.recycle();
    }
}

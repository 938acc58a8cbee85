package app.transform;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gif.GifFrameLoader;

import resource.DrawableResource;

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
        GifFrameLoader state = drawable.a.a;
        // The reported size is the sum of two values held by the frame loader state.
        return state.a.g() + state.o;
    }

    @Override
    public void initialize() {
        drawable.b().prepareToDraw();
    }

    @Override
    public void recycle() {
        // Animation is stopped before the frame loader state is torn down, so no new frame is
        // requested while its targets are being cleared.
        drawable.stop();
        drawable.d = true;
        // Release the frame loader's first frame and pending frame targets
        GifFrameLoader state = drawable.a.a;
        state.c.clear();
        Bitmap bitmap = state.l;
        if (bitmap != null) {
            state.e.a(bitmap);
            // The bitmap is nulled after being handed back, so a second recycle call does not
            // return it again.
            state.l = null;
        }
        state.f = false;
        GifFrameLoader.DelayTarget cached = state.i;
        // Each target is cleared only when present and then nulled, so repeated recycle calls skip
        // what is already released.
        if (cached != null) {
            state.d.l(cached);
            state.i = null;
        }
        cached = state.k;
        if (cached != null) {
            state.d.l(cached);
            state.k = null;
        }
        cached = state.n;
        if (cached != null) {
            state.d.l(cached);
            state.n = null;
        }
        state.a.clear();
        state.j = true;
    }
}

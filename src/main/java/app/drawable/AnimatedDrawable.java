package app.drawable;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * A drawable that runs its own animation (the target of AnimatorBuilder's animators).
 */
public abstract class AnimatedDrawable extends Drawable implements Animatable {
}

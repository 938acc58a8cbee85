/*
 * Reports whether at least one of the given drawables is running, stopping at the first one found.
 */
package app.animation;

import app.drawable.AnimatedDrawable;

public class RunningChecker {
    public static boolean isAnyRunning(AnimatedDrawable... animators){
        for (AnimatedDrawable anim : animators){
            if (anim.isRunning()){
                return true;
            }
        }
        return false;
    }
}

/*
 * Holds two Glide options for GIF loading: the decode format, defaulting to DecodeFormat.DEFAULT,
 * and a flag to disable animation, false by default. Both are memory options, so neither enters
 * the disk cache key.
 */
package app.transform;

import com.bumptech.glide.load.DecodeFormat;

import com.bumptech.glide.load.Option;

public final class GifOptions {
    public static final Option<com.bumptech.glide.load.DecodeFormat> DECODE_FORMAT =
            Option.memory(
                    "com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat",
                    com.bumptech.glide.load.DecodeFormat.DEFAULT);

    public static final Option<Boolean> DISABLE_ANIMATION =
            Option.memory("com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation", false);

    private GifOptions() {}
}

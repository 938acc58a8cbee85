// Stand-in for GSYVideoPlayer's GSYVideoType (not served by the Maven registry): the global render and codec settings.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {

    private static boolean MEDIA_CODEC_FLAG = false;
    private static boolean MEDIA_CODEC_TEXTURE_FLAG = false;
    private static int sRenderType = 0;
    private static int TYPE = 0;

    public static void enableMediaCodec() {
        MEDIA_CODEC_FLAG = true;
    }

    public static void disableMediaCodec() {
        MEDIA_CODEC_FLAG = false;
    }

    public static void enableMediaCodecTexture() {
        MEDIA_CODEC_TEXTURE_FLAG = true;
    }

    public static void disableMediaCodecTexture() {
        MEDIA_CODEC_TEXTURE_FLAG = false;
    }

    public static boolean isMediaCodec() {
        return MEDIA_CODEC_FLAG;
    }

    public static boolean isMediaCodecTexture() {
        return MEDIA_CODEC_TEXTURE_FLAG;
    }

    /** 0 texture view, 1 surface view, 2 GL surface view. */
    public static void setRenderType(int renderType) {
        sRenderType = renderType;
    }

    public static int getRenderType() {
        return sRenderType;
    }

    /** Scaling of the picture: 0 default, then 16:9, 4:3, full, full cropped, ... */
    public static void setShowType(int type) {
        TYPE = type;
    }

    public static int getShowType() {
        return TYPE;
    }
}

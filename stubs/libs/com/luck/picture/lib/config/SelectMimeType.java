// Stands in for PictureSelector v3's SelectMimeType.
package com.luck.picture.lib.config;

/**
 * Lacks the library's all-media and audio modes.
 */
public final class SelectMimeType {
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    public static int ofImage() {
        return TYPE_IMAGE;
    }

    public static int ofVideo() {
        return TYPE_VIDEO;
    }
}

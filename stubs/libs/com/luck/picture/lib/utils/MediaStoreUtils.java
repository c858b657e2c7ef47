// Stands in for PictureSelector v3's MediaStoreUtils: makes the MediaStore entry a camera app writes its capture to.
package com.luck.picture.lib.utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.luck.picture.lib.config.PictureSelectionConfig;

/**
 * Always names the entry IMG_ or VID_ plus the current time, under DCIM/Camera from Android Q on;
 * PictureSelector's version also takes the file name and folder from the config.
 */
public class MediaStoreUtils {

    public static Uri createCameraOutImageUri(Context context, PictureSelectionConfig config) {
        return create(context, config, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "IMG_", ".jpg", "image/jpeg");
    }

    public static Uri createCameraOutVideoUri(Context context, PictureSelectionConfig config) {
        return create(context, config, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "VID_", ".mp4", "video/mp4");
    }

    /** Returns null when the entry cannot be made; config.cameraPath then is null too. */
    private static Uri create(Context context, PictureSelectionConfig config, Uri table, String prefix, String ext, String mime) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, prefix + System.currentTimeMillis() + ext);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        if (SdkVersionUtils.isQ()) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Camera");
        }
        Uri uri;
        try {
            uri = context.getContentResolver().insert(table, values);
        } catch (RuntimeException e) {
            uri = null;
        }
        config.cameraPath = uri == null ? null : uri.toString();
        return uri;
    }
}

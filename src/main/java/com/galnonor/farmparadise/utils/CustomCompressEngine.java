/*
 * Acts as the picture library's compress step. onStartCompress picks each item's real path (or
 * else its path) and asks isCompressible whether to process it. compress decodes the image at a
 * power-of-two sample size, scales the long side down to 1280 px, turns it upright from the EXIF
 * orientation and writes a JPEG. The returned path, or null, decides the compress path, with the
 * source path as fallback. One shared instance is handed out, since the class holds no state.
 */
package com.galnonor.farmparadise.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.luck.picture.lib.engine.CompressEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnCallbackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Shrinks picked photos to at most 1280 px on the long side, JPEG quality 80, under
 * cache/compress. GIFs, non-images and photos that cannot be decoded keep their original file as
 * compress path. Runs synchronously and calls back before returning.
 */
public class CustomCompressEngine implements CompressEngine {
    private static final int MAX_SIDE = 1280;
    private static final CustomCompressEngine INSTANCE = new CustomCompressEngine();

    private CustomCompressEngine() {
    }

    public static CustomCompressEngine createCompressEngine() {
        return INSTANCE;
    }

    @Override
    public void onStartCompress(Context context, ArrayList<LocalMedia> list, OnCallbackListener<ArrayList<LocalMedia>> listener) {
        File dir = new File(context.getCacheDir(), "compress");
        if (!dir.exists()) dir.mkdirs();
        for (LocalMedia media : list) {
            // Prefers the real file path when the library provides one.
            String src = TextUtils.isEmpty(media.getRealPath()) ? media.getPath() : media.getRealPath();
            String out = null;
            if (isCompressible(media, src)) {
                // nanoTime keeps output names distinct within one batch.
                out = compress(src, new File(dir, "IMG_" + System.nanoTime() + ".jpg"));
            }
            media.setCompressPath(out != null ? out : src);
        }
        listener.onCall(list);
    }

    private static boolean isCompressible(LocalMedia media, String path) {
        // Empty paths and remote URLs are never decoded.
        if (TextUtils.isEmpty(path) || path.startsWith("http")) return false;
        String mime = media.getMimeType();
        // A known MIME type decides; the file-extension test is only a fallback for when it is
        // missing.
        if (mime != null) return mime.startsWith("image/") && !mime.equals("image/gif");
        String lower = path.toLowerCase();
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png") || lower.endsWith(".webp");
    }

    private static String compress(String src, File target) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) return null;
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(src, options);
        if (bitmap == null) return null;
        // Finishes the resize exactly: 2000x1500 becomes 1280x960. Images already within 1280 px
        // are not enlarged.
        float scale = (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
            if (scaled != bitmap) bitmap.recycle();
            bitmap = scaled;
        }
        // Reads the rotation from the source file's EXIF and applies it to the pixels, because
        // Bitmap.compress writes no EXIF.
        int degrees = readRotation(src);
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (rotated != bitmap) bitmap.recycle();
            bitmap = rotated;
        }
        try (OutputStream os = new FileOutputStream(target)) {
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
            return ok ? target.getAbsolutePath() : null;
        } catch (IOException e) {
            return null;
        } finally {
            // Recycles the bitmap on every exit once it exists, including after write failures.
            bitmap.recycle();
        }
    }

    private static int readRotation(String src) {
        try {
            int orientation = new ExifInterface(src).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90: return 90;
                case ExifInterface.ORIENTATION_ROTATE_180: return 180;
                case ExifInterface.ORIENTATION_ROTATE_270: return 270;
                // Mirrored orientations and unreadable tags count as 0, so those images are
                // written without rotation.
                default: return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}

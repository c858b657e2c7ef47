// Stands in for PictureSelector v3 (com.luck.picture.lib): picks through the system's content picker and the app's camera hook instead of an in-app album.
package com.luck.picture.lib.basic;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    private final FragmentActivity activity;

    private PictureSelector(FragmentActivity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(FragmentActivity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int chooseMode) {
        return new PictureSelectionModel(activity, chooseMode);
    }

    public PictureSelectionCameraModel openCamera(int chooseMode) {
        return new PictureSelectionCameraModel(activity, chooseMode);
    }

    /** The picked items of a result Intent (data uri or clip data), run through the compress engine when one was set. */
    public static ArrayList<LocalMedia> obtainSelectorList(Intent data) {
        // The library reads back the list its own album put into the result Intent; here the uris
        // returned by the system picker or the camera hook are turned into items.
        ArrayList<LocalMedia> list = new ArrayList<>();
        if (data == null) {
            return list;
        }
        PictureSelectionConfig config = PictureSelectionConfig.getInstance();
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        int max = config.selectionMode == SelectModeConfig.SINGLE ? 1 : config.maxSelectNum;
        for (Uri uri : uris) {
            if (list.size() >= max) {
                break;
            }
            list.add(toMedia(config.appContext, uri));
        }
        // Like the album, the result is the whole selection: the items passed to setSelectedData that still fit, then the new picks.
        ArrayList<LocalMedia> kept = new ArrayList<>(config.selectedResult.subList(0, Math.max(0, Math.min(config.selectedResult.size(), max - list.size()))));
        // Unlike the library, which compresses before the result reaches the activity, compression
        // runs inside this call and only the first callback counts; an engine that calls back
        // later leaves the uncompressed items in the result.
        if (config.compressEngine != null && config.appContext != null && !list.isEmpty()) {
            final List<ArrayList<LocalMedia>> compressed = new ArrayList<>();
            config.compressEngine.onStartCompress(config.appContext, list, compressed::add);
            if (!compressed.isEmpty() && compressed.get(0) != null) {
                list = compressed.get(0);
            }
        }
        kept.addAll(list);
        return kept;
    }

    private static LocalMedia toMedia(Context context, Uri uri) {
        String name = uri.getLastPathSegment(), realPath = null, mime = null;
        if ("file".equals(uri.getScheme())) {
            realPath = uri.getPath();
        } else if (context != null) {
            ContentResolver resolver = context.getContentResolver();
            mime = resolver.getType(uri);
            try (Cursor c = resolver.query(uri, null, null, null, null)) {
                if (c != null && c.moveToFirst()) {
                    name = column(c, OpenableColumns.DISPLAY_NAME, name);
                    realPath = column(c, MediaStore.MediaColumns.DATA, null);
                }
            } catch (RuntimeException e) {
                realPath = null;
            }
            if (realPath == null || !new File(realPath).canRead()) {
                realPath = copyToCache(context, resolver, uri, name);
            }
        }
        if (realPath != null && name == null) {
            name = new File(realPath).getName();
        }
        if (mime == null && name != null && name.lastIndexOf('.') >= 0) {
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        }
        LocalMedia media = new LocalMedia();
        // Android 10 and later give a content uri as path in the library; here path is the
        // readable or cached file whenever one was found, and the uri text only otherwise.
        media.setPath(realPath != null ? realPath : uri.toString()); // the app's callers open new File(getPath())
        media.setRealPath(realPath);
        media.setFileName(name);
        media.setMimeType(mime);
        return media;
    }

    private static String column(Cursor c, String column, String fallback) {
        int i = c.getColumnIndex(column);
        String value = i < 0 ? null : c.getString(i);
        return value == null ? fallback : value;
    }

    /** Copies a content uri that has no readable file into the cache; returns the copy's path, or null when it cannot be read. */
    private static String copyToCache(Context context, ContentResolver resolver, Uri uri, String name) {
        File dir = new File(context.getCacheDir(), "picker/" + System.nanoTime());
        File out = new File(dir, name == null ? "media" : name);
        if (!dir.mkdirs()) {
            return null;
        }
        try (InputStream in = resolver.openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[64 * 1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            return out.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}

// Part of the PictureSelector v3 stand-in: a view-less fragment in the caller's activity; the permission and camera hooks receive it and it gets their results.
package com.luck.picture.lib.basic;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.permissions.PermissionConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PictureSelectorFragment extends Fragment {
    private static final String TAG = "PictureSelectorFragment";

    static PictureSelectorFragment attach(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment f = fm.findFragmentByTag(TAG);
        if (!(f instanceof PictureSelectorFragment)) {
            f = new PictureSelectorFragment();
            fm.beginTransaction().add(f, TAG).commitNow();
        }
        return (PictureSelectorFragment) f;
    }

    /** Media permission first; then the album, or (when the app handles the camera) a choice of album or camera. */
    void open() {
        final PictureSelectionConfig c = PictureSelectionConfig.getInstance();
        withPermissions(mediaPermissions(c.chooseMode), () -> {
            if (c.onCameraInterceptListener == null) {
                openGallery(c);
                return;
            }
            // The library shows the camera as a tile inside its album; this two-item dialog stands
            // in for that tile.
            String[] items = {"相册", c.chooseMode == SelectMimeType.TYPE_VIDEO ? "录像" : "拍照"};
            new AlertDialog.Builder(requireContext()).setItems(items, (dialog, which) -> {
                if (which == 0) {
                    openGallery(c);
                } else {
                    openCamera();
                }
            }).show();
        });
    }

    /** Camera permission, then the app's camera hook, which starts the capture from this fragment. */
    void openCamera() {
        final PictureSelectionConfig c = PictureSelectionConfig.getInstance();
        withPermissions(PermissionConfig.CAMERA, () -> c.onCameraInterceptListener
                .openCamera(this, c.chooseMode, PictureConfig.REQUEST_CAMERA));
    }

    private void withPermissions(String[] permissions, Runnable next) {
        OnPermissionsInterceptListener l = PictureSelectionConfig.getInstance().onPermissionsEventListener;
        if (l == null || l.hasPermissions(this)) {
            next.run();
            return;
        }
        l.requestPermission(this, permissions, granted -> {
            if (Boolean.TRUE.equals(granted)) {
                next.run();
            }
        });
    }

    private static String[] mediaPermissions(int chooseMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{chooseMode == SelectMimeType.TYPE_VIDEO
                    ? Manifest.permission.READ_MEDIA_VIDEO : Manifest.permission.READ_MEDIA_IMAGES};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    private void openGallery(PictureSelectionConfig c) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType(c.chooseMode == SelectMimeType.TYPE_VIDEO ? "video/*" : "image/*");
        // The system picker does not enforce maxSelectNum the way the library's album does, so
        // more items can come back, and obtainSelectorList drops those past the limit.
        if (c.selectionMode != SelectModeConfig.SINGLE && c.maxSelectNum > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        requireActivity().startActivityForResult(intent, c.requestCode);
    }

    /** A capture started from this fragment: hand it to the activity as the pick's result (cancelled: drop the empty entry). */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PictureSelectionConfig c = PictureSelectionConfig.getInstance();
        if (requestCode != PictureConfig.REQUEST_CAMERA || c.cameraPath == null) {
            return;
        }
        Uri output = Uri.parse(c.cameraPath);
        c.cameraPath = null;
        if (resultCode != Activity.RESULT_OK) {
            requireContext().getContentResolver().delete(output, null, null);
            return;
        }
        try {
            // The library returns a capture through its own activity's result; here the host
            // activity's onActivityResult is called directly with the pick's request code and the
            // output uri.
            Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            onResult.setAccessible(true);
            onResult.invoke(requireActivity(), c.requestCode, Activity.RESULT_OK, new Intent().setData(output));
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionChecker.getInstance().onRequestPermissionsResult(requestCode, grantResults);
    }
}

// Stands in for PictureSelector v3's PictureSelectionCameraModel: the camera alone, through the app's camera hook.
package com.luck.picture.lib.basic;

import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.interfaces.OnCameraInterceptListener;

public final class PictureSelectionCameraModel {
    private final FragmentActivity activity;
    private final PictureSelectionConfig config;

    PictureSelectionCameraModel(FragmentActivity activity, int chooseMode) {
        this.activity = activity;
        this.config = PictureSelectionConfig.getCleanInstance();
        config.chooseMode = chooseMode;
        config.appContext = activity.getApplicationContext();
    }

    public PictureSelectionCameraModel setCameraInterceptListener(OnCameraInterceptListener listener) {
        config.onCameraInterceptListener = listener;
        return this;
    }

    /** The capture comes back to the activity's onActivityResult with this request code, as a one-item pick. */
    public void forResultActivity(int requestCode) {
        config.requestCode = requestCode;
        PictureSelectorFragment.attach(activity).openCamera();
    }
}

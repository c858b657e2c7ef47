// Stands in for PictureSelector v3's OnCameraInterceptListener: the app starts the camera itself.
package com.luck.picture.lib.interfaces;

import androidx.fragment.app.Fragment;

public interface OnCameraInterceptListener {
    void openCamera(Fragment fragment, int cameraMode, int requestCode);
}

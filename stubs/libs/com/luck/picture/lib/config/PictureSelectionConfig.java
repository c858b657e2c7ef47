// Stands in for PictureSelector v3's PictureSelectionConfig: the settings of the pick in progress, shared as one instance.
package com.luck.picture.lib.config;

import android.content.Context;

import com.luck.picture.lib.engine.CompressEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnCameraInterceptListener;
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelectionConfig {
    private static PictureSelectionConfig instance = new PictureSelectionConfig();

    public boolean isCameraAroundState;
    public boolean isQuickCapture = true;
    public int recordVideoMaxSecond;
    public int videoQuality = 1;

    public Context appContext;
    public int chooseMode = SelectMimeType.TYPE_IMAGE;
    public int selectionMode = SelectModeConfig.MULTIPLE;
    public int maxSelectNum = 9;
    public int minSelectNum;
    public int imageSpanCount = 4;
    public int requestCode = PictureConfig.CHOOSE_REQUEST;
    public List<LocalMedia> selectedResult = new ArrayList<>();
    public ImageEngine imageEngine;
    public CompressEngine compressEngine;
    public OnCameraInterceptListener onCameraInterceptListener;
    public OnPermissionsInterceptListener onPermissionsEventListener;
    /** Uri (as text) of the camera output that createCameraOut*Uri made last. */
    public String cameraPath;

    public static PictureSelectionConfig getInstance() {
        return instance;
    }

    /** Starts a new pick with default settings. */
    public static PictureSelectionConfig getCleanInstance() {
        instance = new PictureSelectionConfig();
        return instance;
    }
}

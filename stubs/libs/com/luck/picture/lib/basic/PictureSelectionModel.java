// Stands in for PictureSelector v3's PictureSelectionModel: the settings chain ending in forResult.
package com.luck.picture.lib.basic;

import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.engine.CompressEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnCameraInterceptListener;
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelectionModel {
    private final FragmentActivity activity;
    private final PictureSelectionConfig config;

    PictureSelectionModel(FragmentActivity activity, int chooseMode) {
        this.activity = activity;
        this.config = PictureSelectionConfig.getCleanInstance();
        config.chooseMode = chooseMode;
        config.appContext = activity.getApplicationContext();
    }

    public PictureSelectionModel setMaxSelectNum(int maxSelectNum) {
        config.maxSelectNum = maxSelectNum;
        return this;
    }

    /**
     * Only stored: nothing in these classes checks the minimum, while the library's album will not
     * confirm a selection with fewer items.
     */
    public PictureSelectionModel setMinSelectNum(int minSelectNum) {
        config.minSelectNum = minSelectNum;
        return this;
    }

    /**
     * Only stored: the system picker lays out its own grid, unlike the library's album, which uses
     * this many columns.
     */
    public PictureSelectionModel setImageSpanCount(int imageSpanCount) {
        config.imageSpanCount = imageSpanCount;
        return this;
    }

    public PictureSelectionModel setSelectionMode(int selectionMode) {
        config.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel setSelectedData(List<LocalMedia> selected) {
        config.selectedResult = selected == null ? new ArrayList<LocalMedia>() : new ArrayList<>(selected);
        return this;
    }

    public PictureSelectionModel setImageEngine(ImageEngine engine) {
        config.imageEngine = engine;
        return this;
    }

    public PictureSelectionModel setCompressEngine(CompressEngine engine) {
        config.compressEngine = engine;
        return this;
    }

    public PictureSelectionModel setCameraInterceptListener(OnCameraInterceptListener listener) {
        config.onCameraInterceptListener = listener;
        return this;
    }

    public PictureSelectionModel setPermissionsInterceptListener(OnPermissionsInterceptListener listener) {
        config.onPermissionsEventListener = listener;
        return this;
    }

    /** The pick comes back to the activity's onActivityResult with this request code; read it with PictureSelector.obtainSelectorList. */
    public void forResult(int requestCode) {
        config.requestCode = requestCode;
        PictureSelectorFragment.attach(activity).open();
    }
}

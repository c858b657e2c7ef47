// Stands in for PictureSelector v3's CompressEngine: compresses the picked images and sets their compress paths.
package com.luck.picture.lib.engine;

import android.content.Context;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnCallbackListener;

import java.util.ArrayList;

public interface CompressEngine {
    /** Must call back before returning: the selection is read right after PictureSelector.obtainSelectorList. */
    void onStartCompress(Context context, ArrayList<LocalMedia> list, OnCallbackListener<ArrayList<LocalMedia>> listener);
}

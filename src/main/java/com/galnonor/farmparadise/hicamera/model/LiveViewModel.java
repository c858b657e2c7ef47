package com.galnonor.farmparadise.hicamera.model;

/**
 * State shared by the live-view screens. mFlagPreset is 1 while a preset command is pending.
 */
public class LiveViewModel {
    private static final LiveViewModel INSTANCE = new LiveViewModel();
    public int mFlagPreset = 0;

    public static LiveViewModel getInstance() {
        return INSTANCE;
    }
}

// Stands in for PictureSelector v3's OnCallbackListener.
package com.luck.picture.lib.interfaces;

public interface OnCallbackListener<T> {
    void onCall(T data);
}

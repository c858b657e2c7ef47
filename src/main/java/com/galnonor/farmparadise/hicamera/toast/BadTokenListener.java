package com.galnonor.farmparadise.hicamera.toast;

import android.widget.Toast;

/**
 * Listener to capture {@code WindowManager.BadTokenException} if it appears while displaying
 * {@link Toast}.
 */
public interface BadTokenListener {
    /**
     * Called when bad token has been catched in notification manager.
     *
     * @param toast Toast object which has thrown exception.
     */
    void onBadTokenCaught(Toast toast);
}

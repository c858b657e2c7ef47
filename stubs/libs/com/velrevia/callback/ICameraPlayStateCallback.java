// Stand-in for the camera vendor SDK's live-play callback (the vendor library cannot be had).
package com.velrevia.callback;

import com.velrevia.control.HiCamera;

public interface ICameraPlayStateCallback {
    /** command 0: the first frame is shown. */
    void callbackState(HiCamera camera, int command, int width, int height);

    void callbackPlayUTC(HiCamera camera, int utcSec);
}

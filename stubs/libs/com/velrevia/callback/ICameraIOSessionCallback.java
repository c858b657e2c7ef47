// Stand-in for the camera vendor SDK's session callback (the vendor library cannot be had).
package com.velrevia.callback;

import com.velrevia.control.HiCamera;

public interface ICameraIOSessionCallback {
    /** result 0 is success, -1 failure. */
    void receiveIOCtrlData(HiCamera camera, int command, byte[] data, int result);

    /** 0 disconnected, 1 connecting, 2 connected, 3 wrong password, 4 logged in. */
    void receiveSessionState(HiCamera camera, int state);
}

// Stand-in for the camera vendor SDK's device flags (the vendor library cannot be had): whether the
// phone can decode video type 5 (H.265), shared by all players.
package com.velrevia.data;

public class HiDeviceInfo {
    private static volatile boolean deviceDecode5 = false;

    public boolean getDeviceDecode5() {
        return deviceDecode5;
    }

    public void setDeviceDecode5(boolean value) {
        deviceDecode5 = value;
    }
}

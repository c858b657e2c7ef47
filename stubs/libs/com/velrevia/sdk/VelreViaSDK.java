// Stand-in for the camera vendor SDK's global init/uninit (the vendor library cannot be had):
// the stand-in holds no native state, so uninit has nothing to release.
package com.velrevia.sdk;

public class VelreViaSDK {
    public static void uninit() {
    }
}

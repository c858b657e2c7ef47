// Stand-in for the camera vendor SDK's native H.264/H.265 decoder (the vendor library cannot be had):
// no decoder is available, so every call fails with -1.
package com.velrevia.coder;

public class H264Decoder {
    public static int HIH264Dec_init(long[] handle, int mode, int videoType) {
        return -1;
    }

    public static int HIH264Dec_decoder(long handle, byte[] data, int len, int width, int height, byte[] yuv) {
        return -1;
    }

    public static int HIH264Dec_uninit(long handle) {
        return -1;
    }
}

// Stand-in for the camera vendor SDK's native MP4 writer/reader (the vendor library cannot be had):
// no encoder is available, so every call fails with -1 and no handle is made.
package com.velrevia.coder;

public class EncMp4 {
    public static int HIEncMp4init(long[] handle, int width, int height, String outPath, int flag) {
        return -1;
    }

    public static int HIEncMp4write(long handle, byte[] data, int len, int type, int pts) {
        return -1;
    }

    public static int HIEncMp4deinit(long handle) {
        return -1;
    }

    public static int HIEncMp4CreateReader2(String path, int[] info) {
        return -1;
    }

    public static int HIEncMp4DestroyReader2() {
        return -1;
    }

    public static int HIEncMp4Read2(byte[] buf, int[] info) {
        return -1;
    }

    public static int HIEncMp4SeekFrame2(int time) {
        return -1;
    }
}

// Stand-in for the camera vendor SDK's native colour converter (the vendor library cannot be had):
// converts an I420 (YUV 4:2:0 planar) frame to RGB565 bytes in Java.
package com.velrevia.coder;

public class HiCoderBitmap {
    /** Writes width*height little-endian RGB565 pixels to out; 0 on success, -1 on short buffers. */
    public static int YUVToRGB565(byte[] yuv, int width, int height, byte[] out) {
        int frame = width * height;
        if (width <= 0 || height <= 0 || yuv == null || out == null
                || yuv.length < frame * 3 / 2 || out.length < frame * 2) {
            return -1;
        }
        int uBase = frame, vBase = frame + frame / 4;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int y = (yuv[j * width + i] & 0xff) - 16;
                int c = (j / 2) * (width / 2) + i / 2;
                int u = (yuv[uBase + c] & 0xff) - 128;
                int v = (yuv[vBase + c] & 0xff) - 128;
                int y1 = 1192 * Math.max(y, 0);
                int r = clamp((y1 + 1634 * v) >> 10);
                int g = clamp((y1 - 833 * v - 400 * u) >> 10);
                int b = clamp((y1 + 2066 * u) >> 10);
                int p = ((r >> 3) << 11) | ((g >> 2) << 5) | (b >> 3);
                int o = (j * width + i) * 2;
                out[o] = (byte) p;
                out[o + 1] = (byte) (p >> 8);
            }
        }
        return 0;
    }

    private static int clamp(int x) {
        return x < 0 ? 0 : (x > 255 ? 255 : x);
    }
}

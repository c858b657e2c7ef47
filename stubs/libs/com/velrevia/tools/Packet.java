// Stand-in for the camera vendor SDK's byte helpers (the vendor library cannot be had).
package com.velrevia.tools;

public class Packet {
    /** A zeroed buffer, or null when size is negative or memory runs out. */
    public static byte[] MallocByte(int size) {
        if (size < 0) return null;
        try {
            return new byte[size];
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public static int byteArrayToInt_Little(byte[] b, int off) {
        return (b[off] & 0xff) | (b[off + 1] & 0xff) << 8 | (b[off + 2] & 0xff) << 16 | (b[off + 3] & 0xff) << 24;
    }

    public static long readUnsignedInt(byte[] b, int off) {
        return byteArrayToInt_Little(b, off) & 0xffffffffL;
    }

}

// Stand-in for the camera vendor SDK's native recording-file reader/writer (the vendor library cannot
// be had): the AVI/H.264 readers have no parser and fail with -1; the OSS writer stores the downloaded
// bytes in the local file for real.
package com.velrevia.tools;

import java.io.IOException;
import java.io.RandomAccessFile;

public class PlayLocalFile {
    private static RandomAccessFile ossOut;

    public static int HiAVICreateReader(String path) { return -1; }
    public static int HiAVIGetInfo(String path, int[] info) { return -1; }
    public static int HiAVIRead(byte[] buf, int[] info) { return -1; }
    public static int HiAVISeek(int time) { return -1; }
    public static int HiAVIDestroyReader() { return -1; }

    public static int HiH264CreateReader(String path) { return -1; }
    public static int HiH264GetInfo(String path, int[] info) { return -1; }
    public static int HiH264Read(byte[] buf, int[] info) { return -1; }
    public static int HiH264Seek(int time) { return -1; }
    public static int HiH264DestroyReader() { return -1; }

    public static int HiH264CreateReaderOSS(String path) { return -1; }
    public static int HiH264GetInfoOSSExt(String path, int[] info) { return -1; }
    public static int HiH264ReadFrameOSSHead(byte[] head) { return -1; }
    public static int HiH264ReadFrameOSSData(byte[] buf, int[] info, byte[] head) { return -1; }
    public static int HiH264SeekOSS(int time) { return -1; }
    public static int HiH264FindIFrameOSS(int time, long[] seq) { return -1; }
    public static int HiH264DestroyReaderOSS() { return -1; }

    /** Opens (creating) the local copy of a cloud file; 0 on success. */
    public static synchronized int HiH264CreateWriteOSS(String path) {
        HiH264DestroyWriteOSS();
        try {
            ossOut = new RandomAccessFile(path, "rw");
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    /** Writes len bytes at offset seek, or where the last write ended when seek is 0; 0 on success. */
    public static synchronized int HiH264WriteOSS(byte[] buf, int len, int seek) {
        if (ossOut == null || buf == null || len < 0 || len > buf.length) return -1;
        try {
            if (seek != 0) ossOut.seek(seek);
            ossOut.write(buf, 0, len);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public static synchronized int HiH264DestroyWriteOSS() {
        if (ossOut == null) return -1;
        try {
            ossOut.close();
        } catch (IOException ignored) {
        }
        ossOut = null;
        return 0;
    }
}

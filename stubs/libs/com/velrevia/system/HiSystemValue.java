// Stand-in for the camera vendor SDK's system constants (the vendor library cannot be had).
package com.velrevia.system;

public class HiSystemValue {
    /** Read buffer size for one compressed frame of a stream this wide. */
    public static int Max_getbufsize(int width) {
        if (width > 1920) return 2 * 1024 * 1024;
        if (width > 1280) return 1024 * 1024;
        return 512 * 1024;
    }
}

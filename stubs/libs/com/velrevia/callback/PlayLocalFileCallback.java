// Stand-in for the camera vendor SDK's local playback callback (the vendor library cannot be had).
package com.velrevia.callback;

public interface PlayLocalFileCallback {
    void callbackplaylocal(int width, int height, int fileTime, long pts, int audioType, int state);
}

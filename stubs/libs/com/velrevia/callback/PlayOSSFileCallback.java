// Stand-in for the camera vendor SDK's cloud playback callback (the vendor library cannot be had).
package com.velrevia.callback;

public interface PlayOSSFileCallback {
    void callbackOSSData(int status, byte[] data, int width, int height, int videoType, int audioType,
                         int videoLength, int frameFlag, String key);

    void callbackOSSReq(String str, int status, int serveResult, int serveCode, String key);

    void CallBackOSSDownLoad(int status, int downloadLen, int fileSize, String key);

    void CallBackOSSDownLoadExt(int status, long downloadLen, long fileSize, String key);

    void callbackplaylocalExt(int width, int height, int fileTime, long firstTime, long pts, int audioType,
                              int state, String path);
}

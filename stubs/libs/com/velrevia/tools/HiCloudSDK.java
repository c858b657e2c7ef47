// Stand-in for the camera vendor SDK's cloud account lookup (the vendor cloud cannot be had): it opens
// no connection and reports on a worker thread that no cloud information was got (status -1), naming
// the host of the system property velrevia.host (default 127.0.0.1) instead of the given server.
package com.velrevia.tools;

import com.velrevia.sdk.HiPlayOSSSDK;

public class HiCloudSDK {
    public interface ICloudResult {
        /** type 1 = server lookup, 2 = credentials; status 0 = success. */
        void onReceiveLitosResult(String serverIp, int type, int status, int port, String key);
    }

    private volatile ICloudResult callback;

    public void SetCallResult(ICloudResult result) {
        callback = result;
    }

    public void HiCloudSDKgetCloudinfo(HiPlayOSSSDK sdk, String uuid, String name, String pwd, String key,
                                       String server, int port, short timeout) {
        report(1, key);
    }

    public void HiCloudSDKgetmanageinfo(HiPlayOSSSDK sdk, String uuid) {
        report(1, null);
    }

    private void report(final int type, final String key) {
        final ICloudResult cb = callback;
        if (cb == null) return;
        new Thread(() -> cb.onReceiveLitosResult(System.getProperty("velrevia.host", "127.0.0.1"), type, -1, -1, key),
                "HiCloudSDK").start();
    }
}

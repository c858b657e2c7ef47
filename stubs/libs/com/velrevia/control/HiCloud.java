// Stand-in for the camera vendor SDK's cloud-storage client (the vendor cloud cannot be had): no client
// is made (mOSS stays null) and every request reports to the handler that nothing came back.
package com.velrevia.control;

import android.content.Context;
import android.os.Handler;

import com.alibaba.sdk.android.oss.OSS;
import com.velrevia.tools.HiConfig;

import java.io.InputStream;

public class HiCloud {
    /** The OSS client; null while none is made. */
    public OSS mOSS;

    public void initOSS(Context context, HiConfig config) {
    }

    /** Ranged download; no stream without a client (the caller reports what+3 for null). */
    public InputStream OSSDownsync(HiConfig config, int start, int end, Handler handler, int what) {
        return null;
    }

    /** Listing; posts what (listing failed). */
    public void GetOSSFilelist(HiConfig config, Handler handler, int what) {
        if (handler != null) handler.sendEmptyMessage(what);
    }

    /** Existence check; posts what+1 (check failed). */
    public void GetOSSdoesObject(HiConfig config, Handler handler, int what) {
        if (handler != null) handler.sendEmptyMessage(what + 1);
    }
}

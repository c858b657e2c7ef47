// Stand-in for the camera vendor SDK's camera session (no device can be had). connect walks the session
// states 1 -> 2 -> 4 on a worker thread (3 instead of 4 for an empty password, or one that differs from
// the system property velrevia.password when that is set); disconnect reports 0. A live show reports the
// stream size (quality 0: 1280x720, else 640x352) as play state 0 and IO command 4097. No server
// address given to connect_Ext is contacted.
package com.velrevia.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;

import com.velrevia.callback.ICameraIOSessionCallback;
import com.velrevia.callback.ICameraPlayStateCallback;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HiCamera {
    public String uid;
    private final String password;
    private final List<ICameraIOSessionCallback> ioListeners = new CopyOnWriteArrayList<>();
    private final List<ICameraPlayStateCallback> playListeners = new CopyOnWriteArrayList<>();
    private volatile int connectState = 0;
    private int session = 0;
    private volatile boolean liveShow = false;
    private volatile HiGLMonitor monitor;
    private int videoQuality = 1;
    private String wakeUpMac;

    public HiCamera(Context context, String uid, String username, String password) {
        this.uid = uid;
        this.password = password;
    }

    public String getUid() {
        return uid;
    }

    public int getConnectState() {
        return connectState;
    }

    public int getVideoQuality() {
        return videoQuality;
    }

    public void registerIOSessionListener(ICameraIOSessionCallback l) {
        if (l != null && !ioListeners.contains(l)) ioListeners.add(l);
    }

    public void unregisterIOSessionListener() {
        ioListeners.clear();
    }

    public void unregisterIOSessionListener(ICameraIOSessionCallback l) {
        ioListeners.remove(l);
    }

    public void registerPlayStateListener(ICameraPlayStateCallback l) {
        if (l != null && !playListeners.contains(l)) playListeners.add(l);
    }

    public void unregisterPlayStateListener(ICameraPlayStateCallback l) {
        playListeners.remove(l);
    }

    /** No download listener is kept by the stand-in. */
    public void unregisterDownloadListener() {
    }

    /** Starts a session unless one is under way or logged in. */
    public void connect() {
        final int s;
        synchronized (this) {
            if (connectState == 1 || connectState == 2 || connectState == 4) return;
            s = ++session;
        }
        String expected = System.getProperty("velrevia.password");
        final boolean ok = !TextUtils.isEmpty(password) && (expected == null || expected.equals(password));
        new Thread(() -> {
            if (setState(s, 1) && setState(s, 2)) setState(s, ok ? 4 : 3);
        }, "HiCamera-connect-" + uid).start();
    }

    /** Connect through the P2P/wake servers; the stand-in contacts none of them. */
    public void connect_Ext(String server1, String server2) {
        connect();
    }

    /** type 1 is a 4G device. */
    public void connect_Ext(String server1, String server2, int type) {
        connect();
    }

    public void disconnect(int flag) {
        synchronized (this) {
            session++;
            liveShow = false;
            if (connectState == 0) return;
            connectState = 0;
        }
        for (ICameraIOSessionCallback l : ioListeners) l.receiveSessionState(this, 0);
    }

    private boolean setState(int s, int state) {
        synchronized (this) {
            if (s != session) return false;
            connectState = state;
        }
        for (ICameraIOSessionCallback l : ioListeners) l.receiveSessionState(this, state);
        return true;
    }

    public synchronized void Wol_WakeUpStart(String mac) {
        wakeUpMac = mac;
    }

    public synchronized void Wol_WakeUpStop() {
        wakeUpMac = null;
    }

    public void setLiveShowMonitor(HiGLMonitor monitor) {
        this.monitor = monitor;
    }

    /** Needs a logged-in session (state 4); otherwise nothing is shown. */
    public void startLiveShow(int quality, HiGLMonitor monitor) {
        if (monitor != null) this.monitor = monitor;
        if (connectState != 4) return;
        liveShow = true;
        int w = quality == 0 ? 1280 : 640, h = quality == 0 ? 720 : 352;
        byte[] reply = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN).putInt(quality).putInt(w).putInt(h).array();
        for (ICameraIOSessionCallback l : ioListeners) l.receiveIOCtrlData(this, 4097, reply, 0);
        for (ICameraPlayStateCallback l : playListeners) l.callbackState(this, 0, w, h);
    }

    public void stopLiveShow() {
        liveShow = false;
    }

    /** The stand-in records nothing. */
    public void stopRecording() {
    }

    /** The stand-in plays no device audio. */
    public void stopListening() {
    }

    /** A width x height picture of the live show (the monitor's last frame, else black); null with no show. */
    public Bitmap getSnapshot_EXT(int type, int width, int height) {
        if (!liveShow || width <= 0 || height <= 0) return null;
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLACK);
        HiGLMonitor m = monitor;
        Bitmap frame = m == null ? null : m.getFrame();
        if (frame != null) new Canvas(b).drawBitmap(frame, null, new Rect(0, 0, width, height), null);
        return b;
    }
}

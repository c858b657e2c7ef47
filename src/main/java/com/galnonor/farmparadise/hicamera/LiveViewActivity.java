/*
 * Finds the camera named by the "uid" extra in HiDataValue.CameraList, binds it to the layout's
 * monitor view and shows its live picture while the screen is in front. The SDK's callbacks arrive
 * on other threads. Each one from this screen's camera becomes a handler message, so hiding the
 * loading view, closing, restarting the show and the error toasts all run on the main thread.
 * onResume registers both listeners and starts the show, and onPause stops it and unregisters
 * them, so callbacks reach the screen only while it is resumed.
 */
package com.galnonor.farmparadise.hicamera;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.hicamera.model.LiveViewModel;
import com.velrevia.callback.ICameraIOSessionCallback;
import com.velrevia.callback.ICameraPlayStateCallback;
import com.velrevia.control.HiCamera;
import com.velrevia.tools.Packet;

/**
 * Full-screen live view of the camera named by the "uid" extra, taken from HiDataValue.CameraList.
 * The show starts in onResume (connecting a non-LiteOS camera that has no session) and stops in onPause.
 */
public class LiveViewActivity extends Activity implements ICameraIOSessionCallback, ICameraPlayStateCallback {
    /**
     * Message kinds: for MSG_PLAY_STATE arg1 is the play command, for MSG_SESSION_STATE arg1 is
     * the session state, and for MSG_IO_CTRL arg1 is the command, arg2 the result and obj the
     * payload.
     */
    private static final int MSG_PLAY_STATE = 1;
    private static final int MSG_SESSION_STATE = 2;
    private static final int MSG_IO_CTRL = 3;

    private MyCamera mCamera;
    private MyLiveViewGLMonitor mMonitor;
    private View mLoading;
    /**
     * Quality the show was started with; when session state 4 arrives with a different quality,
     * recording is stopped before the show restarts.
     */
    private int mVideoQuality;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // onCreate leaves mCamera null when no camera matched the uid, and then nothing is
            // handled.
            if (mCamera == null) return;
            switch (msg.what) {
                case MSG_PLAY_STATE:
                    // Only play command 0 hides the loading view.
                    if (msg.arg1 == 0) mLoading.setVisibility(View.GONE);
                    break;
                case MSG_SESSION_STATE:
                    // State 0 stops the show and closes the screen, state 4 restarts the show,
                    // state 5 only stops it, and other states are ignored.
                    if (msg.arg1 == 0) {
                        mCamera.stopLiveShow();
                        finish();
                    } else if (msg.arg1 == 4) {
                        if (mVideoQuality != mCamera.getVideoQuality()) {
                            mCamera.stopRecording();
                            mVideoQuality = mCamera.getVideoQuality();
                        }
                        startShow();
                    } else if (msg.arg1 == 5) {
                        mCamera.stopLiveShow();
                    }
                    break;
                case MSG_IO_CTRL:
                    byte[] data = (byte[]) msg.obj;
                    // Command 4097 with result 0 carries the picture size as little-endian ints at
                    // bytes 4 and 8; the 12-byte minimum keeps both reads inside the array. A
                    // width or height outside 1..5000 (for example 0 x 720) closes the screen with
                    // a failure toast.
                    if (msg.arg2 == 0 && msg.arg1 == 4097 && data != null && data.length >= 12) {
                        int w = Packet.byteArrayToInt_Little(data, 4);
                        int h = Packet.byteArrayToInt_Little(data, 8);
                        if (w <= 0 || h <= 0 || w > 5000 || h > 5000) {
                            finish();
                            HiToast.showToast(LiveViewActivity.this, "打开视频失败");
                        }
                    } else if (msg.arg2 == -1 && msg.arg1 == 33027 && LiveViewModel.getInstance().mFlagPreset == 1) {
                        HiToast.showToast(LiveViewActivity.this, "预置位设置失败");
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_view);
        // The first camera whose uid equals the extra is used; a missing extra matches no camera.
        String uid = getIntent().getStringExtra("uid");
        for (MyCamera camera : HiDataValue.CameraList) {
            if (camera.getUid().equals(uid)) {
                mCamera = camera;
                break;
            }
        }
        // When nothing matched, this shows a toast and finishes the screen; finish() does not end
        // onCreate, hence the early return below.
        HiTools.cameraWhetherNull(this, mCamera);
        if (mCamera == null) return;
        mVideoQuality = mCamera.getVideoQuality();
        mLoading = findViewById(R.id.pb_live_loading);
        mMonitor = findViewById(R.id.monitor_live_view);
        mMonitor.setCamera(mCamera);
        // The camera keeps the monitor too; startShow later passes the same monitor again.
        mCamera.setLiveShowMonitor(mMonitor);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCamera == null) return;
        // The listeners are registered before the show starts, so its first play and session
        // states reach the handler.
        mCamera.registerIOSessionListener(this);
        mCamera.registerPlayStateListener(this);
        startShow();
        // Only a non-LiteOS camera with connect state 0 is connected here, after the show has
        // already been requested.
        if (mCamera.getConnectState() == 0 && !mCamera.getIsLiteOs()) {
            mCamera.connect();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCamera == null) return;
        mCamera.stopLiveShow();
        mCamera.unregisterPlayStateListener(this);
        mCamera.unregisterIOSessionListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Queued messages are removed so none run on the destroyed screen.
        if (mCamera != null) mCamera.stopListening();
        handler.removeCallbacksAndMessages(null);
    }

    private void startShow() {
        final MyCamera camera = mCamera;
        // Each call starts a new thread, and the show uses the camera's current quality, not
        // mVideoQuality.
        new Thread(() -> camera.startLiveShow(camera.getVideoQuality(), mMonitor)).start();
    }

    @Override
    public void receiveIOCtrlData(HiCamera camera, int command, byte[] data, int result) {
        // Only this camera's events are passed on, packed into a message for the main-thread
        // handler.
        if (camera == mCamera) handler.obtainMessage(MSG_IO_CTRL, command, result, data).sendToTarget();
    }

    @Override
    public void receiveSessionState(HiCamera camera, int state) {
        if (camera == mCamera) handler.obtainMessage(MSG_SESSION_STATE, state, 0).sendToTarget();
    }

    @Override
    public void callbackState(HiCamera camera, int command, int width, int height) {
        if (camera == mCamera) handler.obtainMessage(MSG_PLAY_STATE, command, 0).sendToTarget();
    }

    /**
     * The play time is not used on this screen.
     */
    @Override
    public void callbackPlayUTC(HiCamera camera, int utcSec) {
    }
}

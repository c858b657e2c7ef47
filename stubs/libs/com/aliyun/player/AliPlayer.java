// Stands in for the Aliyun player SDK's AliPlayer (a native player): no decoder here, so it walks the player states and calls the listeners without rendering frames.
package com.aliyun.player;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Only player states and listener calls are imitated: the completion and video-size listeners are
 * never called, and mute, loop, speed, volume, seek position and display are stored without any
 * effect, unlike the real player.
 */
public class AliPlayer implements IPlayer {
    private static final List<String> STREAM_SCHEMES = Arrays.asList("http", "https", "rtmp", "rtmps", "rtsp", "artp");
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerConfig config = new PlayerConfig();
    private String url;
    private int state = idle;
    private boolean rendered, mute, loop;
    private float speed = 1f, volume = 1f;
    private long position;
    private Object display;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnPreparedListener preparedListener;
    private OnRenderingStartListener renderingStartListener;
    private OnSnapShotListener snapShotListener;
    private OnVideoSizeChangedListener videoSizeChangedListener;
    private OnStateChangedListener stateChangedListener;

    AliPlayer() {
    }

    public PlayerConfig getConfig() {
        return config;
    }

    public void setConfig(PlayerConfig config) {
        this.config = config;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setDisplay(SurfaceHolder holder) {
        this.display = holder;
    }

    public void setSurface(Surface surface) {
        this.display = surface;
    }

    public void redraw() {
    }

    public void setDataSource(UrlSource source) {
        url = source == null ? null : source.getUri();
        setState(initalized);
    }

    public void prepare() {
        rendered = false;
        position = 0;
        // Playability is judged only from the URL's form or whether a local file exists, without
        // opening the source; any failure gives the same unsupported-network error, where the real
        // player connects and reports the actual cause.
        final boolean valid = isPlayable(url);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!valid) {
                    setState(error);
                    if (errorListener != null) {
                        errorListener.onError(new ErrorInfo(ErrorCode.ERROR_NETWORK_UNSUPPORTED));
                    }
                    return;
                }
                setState(prepared);
                if (preparedListener != null) {
                    preparedListener.onPrepared();
                }
            }
        });
    }

    public void start() {
        if (state != prepared && state != paused) {
            return;
        }
        setState(started);
        // Rendering start fires once per prepare with no frame drawn, so a snapshot or frame size
        // never follows.
        if (!rendered) {
            rendered = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (state == started && renderingStartListener != null) {
                        renderingStartListener.onRenderingStart();
                    }
                }
            });
        }
    }

    public void pause() {
        if (state == started) {
            setState(paused);
        }
    }

    public void seekTo(long positionMs) {
        position = positionMs;
    }

    /** Nothing is decoded here, so the length of the media is not known. */
    public long getDuration() {
        return 0;
    }

    /** Needs a rendered frame; none is decoded here, so no snapshot is delivered. */
    public void snapshot() {
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        if (state != idle) {
            setState(stopped);
        }
    }

    public void reset() {
        handler.removeCallbacksAndMessages(null);
        url = null;
        setState(idle);
    }

    public void release() {
        reset();
        display = null;
        completionListener = null;
        errorListener = null;
        preparedListener = null;
        renderingStartListener = null;
        snapShotListener = null;
        videoSizeChangedListener = null;
        stateChangedListener = null;
    }

    private void setState(int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        if (stateChangedListener != null) {
            stateChangedListener.onStateChanged(newState);
        }
    }

    private static boolean isPlayable(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme() == null ? "file" : uri.getScheme().toLowerCase();
        if (STREAM_SCHEMES.contains(scheme)) {
            return !TextUtils.isEmpty(uri.getHost());
        }
        if ("file".equals(scheme)) {
            return uri.getPath() != null && new File(uri.getPath()).isFile();
        }
        return "content".equals(scheme);
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        completionListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        errorListener = l;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        preparedListener = l;
    }

    public void setOnRenderingStartListener(OnRenderingStartListener l) {
        renderingStartListener = l;
    }

    public void setOnSnapShotListener(OnSnapShotListener l) {
        snapShotListener = l;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        videoSizeChangedListener = l;
    }

    public void setOnStateChangedListener(OnStateChangedListener l) {
        stateChangedListener = l;
    }
}

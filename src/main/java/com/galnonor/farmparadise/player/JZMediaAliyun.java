/*
 * Plugs the Aliyun player into the Jiaozi video view. prepare builds a new player for the data
 * source's current URL, wires its events to the Jzvd through a main-thread handler and starts
 * preparing. The SurfaceTexture is kept in the shared SAVED_SURFACE: the first texture triggers
 * prepare, and later ones put the saved texture back on the view. release clears SAVED_SURFACE and
 * frees the player, and the other calls do nothing while there is no player.
 */
package com.galnonor.farmparadise.player;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.Jzvd;

/**
 * Jiaozi player engine backed by the Aliyun player (live RTMP/HTTP streams). Player events are
 * handed to the Jzvd on the main thread; the position is the last seek target, as the player
 * reports no progress.
 */
public class JZMediaAliyun extends JZMediaInterface {
    private AliPlayer aliPlayer;
    /**
     * Last state the player reported; isPlaying reads this instead of asking the player.
     */
    private int playerState = IPlayer.idle;
    /**
     * Only seekTo sets it, and prepare resets it to 0.
     */
    private long position;
    private Surface playerSurface;

    public JZMediaAliyun(Jzvd jzvd) {
        super(jzvd);
    }

    @Override
    public void prepare() {
        // An earlier player is freed first, so repeated prepare calls do not leave two players.
        releasePlayer();
        handler = new Handler(Looper.getMainLooper());
        AliPlayer player = AliPlayerFactory.createAliPlayer(jzvd.getContext());
        aliPlayer = player;
        position = 0;
        // The state listener only stores the state; the other events are posted so the Jzvd is
        // called on the main thread.
        player.setOnStateChangedListener(newState -> playerState = newState);
        player.setOnPreparedListener(() -> handler.post(() -> jzvd.onPrepared()));
        player.setOnRenderingStartListener(() -> handler.post(() -> jzvd.onInfo(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0)));
        player.setOnCompletionListener(() -> handler.post(() -> jzvd.onCompletion()));
        // The error code's value becomes the first onError argument, with 0 as the second.
        player.setOnErrorListener(errorInfo -> handler.post(() -> jzvd.onError(errorInfo.getCode().getValue(), 0)));
        player.setOnVideoSizeChangedListener((width, height) -> handler.post(() -> jzvd.onVideoSizeChanged(width, height)));
        player.setLoop(jzvd.jzDataSource.looping);
        UrlSource source = new UrlSource();
        source.setUri(jzvd.jzDataSource.getCurrentUrl().toString());
        player.setDataSource(source);
        // Without a saved texture the player starts with no surface; onSurfaceTextureAvailable
        // saves one and calls prepare again.
        if (SAVED_SURFACE != null) {
            playerSurface = new Surface(SAVED_SURFACE);
            player.setSurface(playerSurface);
        }
        player.prepare();
    }

    @Override
    public void start() {
        if (aliPlayer != null) aliPlayer.start();
    }

    @Override
    public void pause() {
        if (aliPlayer != null) aliPlayer.pause();
    }

    @Override
    public boolean isPlaying() {
        return aliPlayer != null && playerState == IPlayer.started;
    }

    @Override
    public void seekTo(long time) {
        if (aliPlayer == null) return;
        aliPlayer.seekTo(time);
        position = time;
    }

    @Override
    public void release() {
        if (aliPlayer != null) {
            // Clearing SAVED_SURFACE makes the next available texture prepare a new player instead
            // of being swapped back in.
            SAVED_SURFACE = null;
            releasePlayer();
        }
    }

    private void releasePlayer() {
        if (aliPlayer == null) return;
        AliPlayer player = aliPlayer;
        // The field is cleared first, so start, getDuration and the other calls treat the player
        // as gone.
        aliPlayer = null;
        playerState = IPlayer.idle;
        // The surface is detached before stop and release, and the Surface made in prepare is
        // released afterwards.
        player.setSurface(null);
        player.stop();
        player.release();
        if (playerSurface != null) {
            playerSurface.release();
            playerSurface = null;
        }
    }

    @Override
    public long getCurrentPosition() {
        // For example, after seekTo(30000) this reports 30000 until the next seek or prepare.
        return aliPlayer == null ? 0 : position;
    }

    @Override
    public long getDuration() {
        return aliPlayer == null ? 0 : aliPlayer.getDuration();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // The player takes one volume, so the louder channel wins: (0.2, 0.8) sets 0.8.
        if (aliPlayer != null) aliPlayer.setVolume(Math.max(leftVolume, rightVolume));
    }

    @Override
    public void setSpeed(float speed) {
        if (aliPlayer != null) aliPlayer.setSpeed(speed);
    }

    @Override
    public void setSurface(Surface surface) {
        if (aliPlayer != null) aliPlayer.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (SAVED_SURFACE == null) {
            SAVED_SURFACE = surface;
            prepare();
        } else {
            // A later texture is replaced by the saved one, so the running player keeps drawing on
            // the same surface.
            jzvd.textureView.setSurfaceTexture(SAVED_SURFACE);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false keeps the texture alive after the view drops it, so it can be put back
        // later.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}

/*
 * Each instance owns one icon and at most one MediaPlayer, and a static field points at the
 * instance now playing, so playUrlVoice stops that one before preparing a new player
 * asynchronously. Completion, errors and setup failures all end in stop, which releases the
 * player, clears the static pointer if it still refers to this instance and shows the stopped icon
 * if one was set.
 */
package com.galnonor.farmparadise.service.listener;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.widget.ImageView;

/**
 * Plays one chat voice message from its url and animates the bubble icon while it plays. Only one
 * message plays at a time: starting another stops the current one, and clicking the playing
 * message again stops it.
 */
public class VoicePlayClickListener {

    /**
     * Instance whose player is active, or null; set in playUrlVoice and cleared only by that same
     * instance's stop.
     */
    private static VoicePlayClickListener current;

    private final ImageView icon;
    private final Activity activity;
    private MediaPlayer player;
    private String url;
    private int playingRes;
    private int stopRes;

    public VoicePlayClickListener(ImageView icon, Activity activity) {
        this.icon = icon;
        this.activity = activity;
    }

    public void setPlayingIconDrawableResoure(int res) {
        playingRes = res;
        // When a player already exists, the new icon is shown and animated at once.
        if (player != null) {
            showPlaying();
        }
    }

    public void setStopPlayIcon(int res) {
        stopRes = res;
    }

    public void playUrlVoice(String url) {
        VoicePlayClickListener last = current;
        if (last != null) {
            last.stop();
            // Same url on the same icon means a second tap on the playing message, so it stays
            // stopped instead of restarting.
            if (url != null && url.equals(last.url) && last.icon == icon) {
                return;
            }
        }
        if (url == null || url.isEmpty()) {
            return;
        }
        this.url = url;
        current = this;
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        try {
            mp.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
            mp.setDataSource(url);
            // Playback begins only when async preparation finishes, while the icon animation
            // starts straight away.
            mp.setOnPreparedListener(MediaPlayer::start);
            mp.setOnCompletionListener(p -> stop());
            // Returning true marks the error as handled, so the completion callback does not also
            // fire.
            mp.setOnErrorListener((p, what, extra) -> {
                stop();
                return true;
            });
            mp.prepareAsync();
        } catch (Exception e) {
            stop();
            return;
        }
        showPlaying();
    }

    private void showPlaying() {
        if (icon == null || playingRes == 0 || activity.isFinishing()) {
            return;
        }
        icon.setImageResource(playingRes);
        Drawable d = icon.getDrawable();
        if (d instanceof AnimationDrawable) {
            ((AnimationDrawable) d).start();
        }
    }

    private void stop() {
        if (player != null) {
            // MediaPlayer.stop can throw IllegalStateException in some states, such as while still
            // preparing; the exception is dropped so release always runs.
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
            }
            player.release();
            player = null;
        }
        if (current == this) {
            current = null;
        }
        if (icon != null) {
            Drawable d = icon.getDrawable();
            if (d instanceof AnimationDrawable) {
                ((AnimationDrawable) d).stop();
            }
            if (stopRes != 0) {
                icon.setImageResource(stopRes);
            }
        }
    }
}

/*
 * Builds a dark rounded overlay with a microphone icon and a hint line, hidden until recording
 * starts. The host forwards the press button's touches to onPressToSpeakBtnTouch. On down it calls
 * startRecording; as the finger crosses the button's top edge it swaps between the two configured
 * hints; on up it either discards the file or passes it to the callback through finishRecording.
 * These steps share recorder, file and startTime, and a null recorder means nothing is recording.
 * stop() releases the recorder and hides the overlay.
 */
package com.galnonor.farmparadise.ui.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galnonor.farmparadise.utils.ToastUtils;

import java.io.File;

/**
 * Hold-to-talk overlay. The press button's touch events are passed to onPressToSpeakBtnTouch: down
 * starts recording (AAC in .m4a under the cache dir), sliding above the button arms cancel, release
 * finishes and reports the file and its length in whole seconds (at least 1).
 */
public class VoiceRecorderView extends LinearLayout {
    public interface EaseVoiceRecorderCallback {
        void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
    }

    private final TextView tvHint;
    /**
     * Both hints default to empty, so set them before the first press or the hint line stays
     * blank.
     */
    private String moveUpToCancelHint = "";
    private String releaseToCancelHint = "";
    private MediaRecorder recorder;
    private File file;
    /**
     * Holds elapsedRealtime at the moment recording started. This clock does not jump when the
     * wall clock is changed.
     */
    private long startTime;

    public VoiceRecorderView(Context context) {
        this(context, null);
    }

    public VoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (16 * density);
        setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#99000000"));
        bg.setCornerRadius(10 * density);
        setBackground(bg);
        ImageView mic = new ImageView(context);
        mic.setImageResource(android.R.drawable.ic_btn_speak_now);
        addView(mic, new LayoutParams((int) (64 * density), (int) (64 * density)));
        tvHint = new TextView(context);
        tvHint.setTextColor(Color.WHITE);
        tvHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tvHint.setPadding(pad / 2, pad / 2, pad / 2, pad / 4);
        addView(tvHint);
        setVisibility(GONE);
    }

    public void setShowMoveUpToCancelHint(String hint) {
        moveUpToCancelHint = hint;
        tvHint.setText(hint);
    }

    public void setShowReleaseToCancelHint(String hint) {
        releaseToCancelHint = hint;
    }

    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event, EaseVoiceRecorderCallback callback) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                startRecording();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves made before any recording started, such as after a missing permission,
                // leave the overlay hidden and untouched.
                if (recorder != null) {
                    // Y is in the button's own coordinates, so a negative value means the finger
                    // is above the button's top edge.
                    boolean cancel = event.getY() < 0;
                    tvHint.setText(cancel ? releaseToCancelHint : moveUpToCancelHint);
                    tvHint.setBackgroundColor(cancel ? Color.parseColor("#C62828") : Color.TRANSPARENT);
                }
                return true;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                // Uses the same test as ACTION_MOVE: releasing above the button throws the
                // recording away.
                if (event.getY() < 0) {
                    discard();
                } else {
                    finishRecording(callback);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                v.setPressed(false);
                discard();
                return true;
            default:
                return false;
        }
    }

    private void startRecording() {
        Context context = getContext();
        // Without the permission, it asks for it and returns, so this press records nothing. The
        // following up event finds recorder null and does nothing, so the user has to press again
        // after granting.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            Activity activity = findActivity(context);
            if (activity != null) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 0);
            }
            ToastUtils.showToast("需要录音权限");
            return;
        }
        File dir = new File(context.getCacheDir(), "voice");
        if (!dir.exists() && !dir.mkdirs()) return;
        // The millisecond timestamp keeps file names distinct between presses.
        file = new File(dir, "voice_" + System.currentTimeMillis() + ".m4a");
        MediaRecorder r = new MediaRecorder();
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            r.setAudioChannels(1);
            r.setAudioSamplingRate(16000);
            r.setAudioEncodingBitRate(32000);
            r.setOutputFile(file.getAbsolutePath());
            r.prepare();
            r.start();
        } catch (Exception e) {
            r.release();
            file.delete();
            file = null;
            ToastUtils.showToast("录音失败");
            return;
        }
        recorder = r;
        // Set only after start() succeeded, so setup time is not counted in the length.
        startTime = SystemClock.elapsedRealtime();
        tvHint.setText(moveUpToCancelHint);
        tvHint.setBackgroundColor(Color.TRANSPARENT);
        setVisibility(VISIBLE);
    }

    /**
     * Stops the recorder; false when it had captured nothing usable.
     */
    private boolean stop() {
        // Hides the overlay first, so it disappears even when no recording is running.
        setVisibility(GONE);
        if (recorder == null) return false;
        boolean ok = true;
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid data was captured, for
            // example when it is called right after start. That case is reported as false instead
            // of crashing.
            recorder.stop();
        } catch (RuntimeException e) {
            ok = false;
        }
        recorder.release();
        recorder = null;
        return ok;
    }

    private void finishRecording(EaseVoiceRecorderCallback callback) {
        if (recorder == null) return;
        // The length is measured before stopping and truncated: 1.9 s gives 1, while 0.8 s gives
        // 0, which is rejected as too short and the file deleted.
        int seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        if (!stop() || seconds < 1) {
            if (file != null) file.delete();
            ToastUtils.showToast("录音时间太短");
            return;
        }
        callback.onVoiceRecordComplete(file.getAbsolutePath(), seconds);
    }

    private void discard() {
        if (recorder == null) return;
        stop();
        if (file != null) file.delete();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window mid-recording releases the microphone and deletes the file without
        // calling back.
        discard();
    }

    /**
     * Walks wrapper contexts to find the Activity needed for the permission request; returns null
     * when there is none.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}

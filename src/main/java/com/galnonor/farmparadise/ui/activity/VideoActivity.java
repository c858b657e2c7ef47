/*
 * Plays one video from the "urls" extra in a VideoView, with a play/pause overlay, a seek bar and
 * elapsed and total time labels. Playback follows the lifecycle: onStart sets the source and
 * starts, onPause records the position, onStop releases the player and onResume seeks back. A
 * handler runnable polls the player once a second to move the seek bar and the elapsed label.
 * play, the pause branch of onClick and onDestroy start and stop that loop.
 */
package com.galnonor.farmparadise.ui.activity;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseModuleActivity;
import com.galnonor.farmparadise.utils.StringUtils;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.utils.SdkVersionUtils;

public class VideoActivity extends BaseModuleActivity implements MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    @BindView(R.id.img_play)
    ImageView imgPlay;
    @BindView(R.id.video)
    VideoView mVideoView;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_current)
    TextView tvCurrent;
    @BindView(R.id.seekBar)
    SeekBar seekBar;

    String videoPath;

    @Override
    public void initData() {
        super.initData();
        videoPath = getIntent().getStringExtra("urls");

        init();
    }

    /**
     * Both the overlay icon and the video surface toggle playback. Pausing shows the pause icon
     * and stops the progress loop, so the bar stays still.
     */
    @OnClick({R.id.img_play, R.id.video})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_play:
            case R.id.video:
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    imgPlay.setImageResource(R.mipmap.icon_video_pause);
                    imgPlay.setVisibility(View.VISIBLE);
                    handler.removeCallbacks(runnable);
                } else {
                    play();
                }

                break;
        }
    }

    private void play() {
        mVideoView.start();
        imgPlay.setImageResource(R.mipmap.icon_video);
        imgPlay.setVisibility(View.INVISIBLE);
        // Any pending tick is removed first. Without this, each play call would start another
        // self-reposting loop and the labels would update several times a second.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 0);
    }

    //暂停时的播放位置，-1 表示无需恢复
    private int mPositionWhenPaused = -1;
    private Handler handler = new Handler();
    /**
     * Reposts itself every 1000 ms whether or not the video is playing, so it stops only when
     * removeCallbacks is called. Progress is in milliseconds, matching the seek bar maximum set
     * from getDuration.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (mVideoView.isPlaying()) {
                seekBar.setProgress(mVideoView.getCurrentPosition());
                tvCurrent.setText(StringUtils.time(mVideoView.getCurrentPosition()));
            }
            handler.postDelayed(runnable, 1000);
        }
    };

    public void init() {
        mVideoView.setBackgroundColor(Color.BLACK);// 设置背景黑色
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnPreparedListener(this);
        seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
    }

    /**
     * When SdkVersionUtils.isQ() holds and PictureMimeType.isContent accepts the path, the path is
     * parsed as a Uri; otherwise it is passed as a file path. The source is set on every start
     * because onStop released the player. Coming back from the background therefore starts at zero
     * here, and onResume then seeks to the saved spot.
     */
    @Override
    public void onStart() {
        // Play Video
        if (SdkVersionUtils.isQ() && PictureMimeType.isContent(videoPath)) {
            mVideoView.setVideoURI(Uri.parse(videoPath));
        } else {
            mVideoView.setVideoPath(videoPath);
        }

        play();

        super.onStart();
    }

    @Override
    public void onPause() {
        // Position is saved before pausing; onResume seeks back to it. The player is released in
        // onStop.
        mPositionWhenPaused = mVideoView.getCurrentPosition();
        mVideoView.pause();
        super.onPause();
    }

    @Override
    public void onStop() {
        mVideoView.stopPlayback();
        super.onStop();
    }

    @Override
    public void onResume() {
        // Only a position saved by onPause (0 or more) triggers a seek. It is reset to -1 so that
        // a later resume without a pause does not seek again. On first launch the value is still
        // -1, so playback comes from onStart alone. For example, if paused at 12000 ms, resume
        // seeks to 12000 and calls play.
        if (mPositionWhenPaused >= 0) {
            mVideoView.seekTo(mPositionWhenPaused);
            mPositionWhenPaused = -1;
            play();
        }

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // onCompletion checks imgPlay for null, so a completion callback that arrives after these
        // views are nulled does nothing.
        this.mVideoView = null;
        this.imgPlay = null;
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (imgPlay != null) {
            // 如果播放完毕，显示播放按钮
            imgPlay.setVisibility(View.VISIBLE);
            seekBar.setMax(mVideoView.getDuration());
        }
    }

    /**
     * The black background set in init covers the video surface, so it is cleared only once the
     * first frame renders. The duration then sets both the total label and the seek bar range, in
     * milliseconds.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.setOnInfoListener((mp1, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                mVideoView.setBackgroundColor(Color.TRANSPARENT);
                return true;
            }
            return false;
        });
        tvTime.setText(StringUtils.time(mVideoView.getDuration()));
        seekBar.setMax(mVideoView.getDuration());
    }

    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        // Seeks only when the thumb is released and only while playing. A drag made while paused
        // is not applied, and the first tick after play resumes overwrites the bar. For example,
        // releasing at 30000 seeks to 30000 ms and updates the elapsed label.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int progress = seekBar.getProgress();
            if (mVideoView.isPlaying()) {
                mVideoView.seekTo(progress);
                tvCurrent.setText(StringUtils.time(progress));
            }
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.activity_video;
    }
}

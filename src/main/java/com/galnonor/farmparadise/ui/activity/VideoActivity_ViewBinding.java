/*
 * Binds VideoActivity's five view fields from a source view and sends taps on the play icon and
 * the video surface to its onClick. All binding happens in the constructor. unbind clears the
 * fields and both listeners and may run only once.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;

public class VideoActivity_ViewBinding implements Unbinder {
    private VideoActivity target;

    private View view2131362242;
    private View view2131362885;

    /**
     * Searches the window's decor view, so the content view must be set first.
     */
    public VideoActivity_ViewBinding(VideoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public VideoActivity_ViewBinding(final VideoActivity target, View source) {
        this.target = target;

        View view;
        // img_play and video are each both a field and a click target. The view is looked up once,
        // cast to the field type (failing if the layout uses another type) and then given its
        // listener.
        view = Utils.findRequiredView(source, R.id.img_play, "field 'imgPlay' and method 'onClick'");
        target.imgPlay = Utils.castView(view, R.id.img_play, "field 'imgPlay'", ImageView.class);
        view2131362242 = view;
        // The debouncing listener ignores a second tap while the first is still being handled, so
        // a quick double tap cannot pause and resume in one go.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.video, "field 'mVideoView' and method 'onClick'");
        target.mVideoView = Utils.castView(view, R.id.video, "field 'mVideoView'", VideoView.class);
        view2131362885 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvCurrent = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'tvCurrent'", TextView.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    }

    @Override
    public void unbind() {
        VideoActivity target = this.target;
        // A second unbind is rejected because the target reference has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgPlay = null;
        target.mVideoView = null;
        target.tvTime = null;
        target.tvCurrent = null;
        target.seekBar = null;

        // Detaching the listeners held in view2131362242 and view2131362885 drops their references
        // back to the activity.
        view2131362242.setOnClickListener(null);
        view2131362242 = null;
        view2131362885.setOnClickListener(null);
        view2131362885 = null;
    }
}

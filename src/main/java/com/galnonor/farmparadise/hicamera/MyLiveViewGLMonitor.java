/*
 * Video view for one camera that adds pinch zoom and tap detection to the SDK's GL monitor. Every
 * touch goes to a ScaleGestureDetector whose callback multiplies the view's scale and keeps it
 * between 1x and 4x. A gesture counts as a click only if no second finger went down and no scale
 * is in progress when the finger lifts.
 */
package com.galnonor.farmparadise.hicamera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.velrevia.control.HiGLMonitor;

/**
 * The live video view of one camera. Pinching zooms the picture in (1x to 4x); a tap is a click.
 */
public class MyLiveViewGLMonitor extends HiGLMonitor {
    private MyCamera mCamera;
    private float mScale = 1f;
    private final ScaleGestureDetector mScaleDetector;
    private boolean mTap;

    public MyLiveViewGLMonitor(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // For example, at 3.5x a factor of 1.5 gives 5.25, which is clamped to 4.
                mScale = Math.max(1f, Math.min(4f, mScale * detector.getScaleFactor()));
                setScaleX(mScale);
                setScaleY(mScale);
                return true;
            }
        });
    }

    public void setCamera(MyCamera camera) {
        mCamera = camera;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mTap = true;
        } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
            mTap = false;
        }
        if (action == MotionEvent.ACTION_UP && mTap && !mScaleDetector.isInProgress()) {
            performClick();
        }
        // Every event is consumed, so the view keeps receiving the rest of the gesture after DOWN.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}

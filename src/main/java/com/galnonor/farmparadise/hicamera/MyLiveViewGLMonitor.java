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

    public MyLiveViewGLMonitor(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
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
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !mScaleDetector.isInProgress()) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}

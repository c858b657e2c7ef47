/*
 * Draws a rounded track, a green fill that grows with the thumb, a hint text and a round thumb
 * whose left edge sits at offset px. onTouchEvent moves offset with the finger, clamped between 0
 * and maxOffset(). On release near the end the thumb snaps there, sets state and notifies the
 * listener; otherwise animateTo slides it back to 0. Once state is on, touches are ignored until
 * reset().
 */
package com.galnonor.farmparadise.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Slide-to-confirm bar: the round thumb is dragged from the left end to the right end. Reaching the
 * end turns the state on and reports true; reset() brings the thumb back.
 */
public class SlideButton extends View {
    public interface OnToggleStateChangedListener {
        void onToggleStateChanged(boolean state);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private OnToggleStateChangedListener listener;
    /**
     * Left edge of the thumb in px from the view's left, from 0 to maxOffset(). onDraw reads it;
     * touches and animateTo change it.
     */
    private float offset;
    private float downX;
    /**
     * Holds offset as it was at ACTION_DOWN. Each move adds the finger's travel to it, so the
     * thumb follows the finger without jumping to it.
     */
    private float downOffset;
    private boolean dragging;
    private boolean state;
    private ValueAnimator animator;

    public SlideButton(Context context) {
        this(context, null);
    }

    public SlideButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        setMinimumHeight((int) (44 * getResources().getDisplayMetrics().density));
    }

    public void setChangedListener(OnToggleStateChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Thumb back to the start, state off, no callback.
     */
    public void reset() {
        state = false;
        animateTo(0);
    }

    /**
     * The thumb is a circle as wide as the view is tall, so it can travel the width minus the
     * height; a 300x44 view gives 256. The result is clamped to 0 for views that are narrower than
     * they are tall.
     */
    private float maxOffset() {
        return Math.max(0, getWidth() - getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), r = h / 2;
        rect.set(0, 0, getWidth(), h);
        paint.setColor(Color.parseColor("#E8E8E8"));
        canvas.drawRoundRect(rect, r, r, paint);
        rect.set(0, 0, offset + h, h);
        paint.setColor(Color.parseColor("#A5D6A7"));
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.parseColor("#999999"));
        paint.setTextSize(h * 0.35f);
        canvas.drawText(state ? "验证通过" : "向右滑动登录", getWidth() / 2f, r - (paint.descent() + paint.ascent()) / 2, paint);
        paint.setColor(Color.parseColor("#2E7D32"));
        canvas.drawCircle(offset + r, r, r - 2, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(h * 0.45f);
        canvas.drawText("»", offset + r, r - (paint.descent() + paint.ascent()) / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || state) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a press on the thumb, or on the fill to its left, starts a drag. A press
                // anywhere else is left unhandled.
                if (event.getX() > offset + getHeight()) return false;
                if (animator != null) animator.cancel();
                dragging = true;
                downX = event.getX();
                downOffset = offset;
                // Stops a scrolling parent from intercepting the gesture once the finger moves.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) return false;
                offset = Math.max(0, Math.min(maxOffset(), downOffset + event.getX() - downX));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) return false;
                dragging = false;
                // Success needs a real ACTION_UP with at least 90% of the travel; a cancel always
                // springs back. With maxOffset 256 the thumb must reach 230.4 px. The maxOffset()
                // > 0 check keeps a zero-length track from counting as done.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && offset >= maxOffset() * 0.9f && maxOffset() > 0) {
                    offset = maxOffset();
                    state = true;
                    invalidate();
                    if (listener != null) listener.onToggleStateChanged(true);
                } else {
                    animateTo(0);
                }
                return true;
        }
        return false;
    }

    private void animateTo(float target) {
        // Cancels any running animation so two animators never write offset at once.
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(200);
        animator.addUpdateListener(a -> {
            offset = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }
}

/*
 * Draws the drawable given to setDrawable, stretched to the view's bounds and clipped to the
 * largest circle that fits; with no drawable nothing is drawn. setDrawable invalidates the view,
 * so the new fill appears on the next frame.
 */
package com.valrorex.lawyer.baselibrary.view.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * One round indicator dot filled with a drawable.
 */
public class DotIndicatorView extends View {
    private Drawable drawable;
    private final Path clip = new Path();

    public DotIndicatorView(Context context) {
        this(context, null);
    }

    public DotIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawable == null) {
            return;
        }
        clip.reset();
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        // Bounds are set on every draw so the drawable follows the view's current size.
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
        canvas.restore();
    }
}

// Stand-in for the camera vendor SDK's video view (the vendor library cannot be had): a plain View that
// shows the last I420 frame handed to it, scaled to its size.
package com.velrevia.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.velrevia.coder.HiCoderBitmap;

import java.nio.ByteBuffer;

public class HiGLMonitor extends View {
    private Bitmap frame;

    public HiGLMonitor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows a width x height I420 frame; 0 when shown, -1 when the data cannot be shown. */
    public int setYuvFrameData(byte[] yuv, int width, int height) {
        if (width <= 0 || height <= 0) return -1;
        byte[] rgb = new byte[width * height * 2];
        if (HiCoderBitmap.YUVToRGB565(yuv, width, height, rgb) < 0) return -1;
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        b.copyPixelsFromBuffer(ByteBuffer.wrap(rgb));
        synchronized (this) {
            frame = b;
        }
        postInvalidate();
        return 0;
    }

    synchronized Bitmap getFrame() {
        return frame;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap b = getFrame();
        if (b != null) canvas.drawBitmap(b, null, new Rect(0, 0, getWidth(), getHeight()), null);
    }
}

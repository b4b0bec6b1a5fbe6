package com.drarivan.eyecar.DisplayManager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import java.nio.ByteBuffer;

import mykj.ppcstool.com.LuMediaDecoder;

/** Shows decoded video: each YUV 4:2:0 (I420) frame is turned into a bitmap and drawn scaled to the view. */
public class LuDisplayView extends View {
    private Bitmap mBitmap = null;
    private final Object mLock = new Object();
    private final Rect mDst = new Rect();

    public LuDisplayView(Context context) {
        super(context);
    }

    /** Copies the frame, converted as the snapshot converts it; the drawing happens on the UI thread. */
    public void displayVideo(byte[] yuv, int width, int height, int rotation) {
        // Four bytes per pixel: a 1280x720 frame needs 3,686,400 bytes.
        byte[] rgba = new byte[width * height * 4];
        int length = LuMediaDecoder.convertYUV2RGB(yuv, width, height, rgba);
        // When nothing was converted, the last frame stays on screen.
        if (length == 0) {
            return;
        }
        // The same lock guards the bitmap in onDraw and clear, so a frame is never drawn while it
        // is half copied.
        synchronized (mLock) {
            // The bitmap is reused until the frame size changes.
            if (mBitmap == null || mBitmap.getWidth() != width || mBitmap.getHeight() != height) {
                mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            mBitmap.copyPixelsFromBuffer(ByteBuffer.wrap(rgba, 0, length));
        }
        postInvalidate();
    }

    public void clear() {
        synchronized (mLock) {
            mBitmap = null;
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (mLock) {
            if (mBitmap != null) {
                // The frame is stretched to fill the whole view, so its aspect ratio is not kept.
                mDst.set(0, 0, getWidth(), getHeight());
                canvas.drawBitmap(mBitmap, null, mDst, null);
            }
        }
    }
}

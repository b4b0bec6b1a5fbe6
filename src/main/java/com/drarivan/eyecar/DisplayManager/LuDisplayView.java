package com.drarivan.eyecar.DisplayManager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

/** Shows decoded video: each YUV 4:2:0 (I420) frame is turned into a bitmap and drawn scaled to the view. */
public class LuDisplayView extends View {
    private Bitmap mBitmap = null;
    private final Object mLock = new Object();
    private final Rect mDst = new Rect();

    public LuDisplayView(Context context) {
        super(context);
    }

    /** Copies the frame; the drawing happens on the UI thread. */
    public void displayVideo(byte[] yuv, int width, int height, int rotation) {
        int[] argb = new int[width * height];
        int frameSize = width * height;
        int chromaWidth = width / 2;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int y = (yuv[j * width + i] & 0xff) - 16;
                int chroma = (j / 2) * chromaWidth + i / 2;
                int u = (yuv[frameSize + chroma] & 0xff) - 128;
                int v = (yuv[frameSize + frameSize / 4 + chroma] & 0xff) - 128;
                int c = Math.max(y, 0) * 1192;
                int r = clamp((c + 1634 * v) >> 10);
                int g = clamp((c - 833 * v - 400 * u) >> 10);
                int b = clamp((c + 2066 * u) >> 10);
                argb[j * width + i] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        synchronized (mLock) {
            if (mBitmap == null || mBitmap.getWidth() != width || mBitmap.getHeight() != height) {
                mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            mBitmap.setPixels(argb, 0, width, 0, 0, width, height);
        }
        postInvalidate();
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : Math.min(value, 255);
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
                mDst.set(0, 0, getWidth(), getHeight());
                canvas.drawBitmap(mBitmap, null, mDst, null);
            }
        }
    }
}

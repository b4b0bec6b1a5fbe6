/*
 * Draws the picture through an explicit matrix. fit() maps the drawable centred into the view and
 * resets the zoom to 1. Pinch and double tap go through zoomBy, which clamps the total zoom and
 * scales around the touch point, and a drag translates the matrix. After each zoom or drag,
 * applyMatrix centres the picture or pulls it back so that no gap opens along an axis where it is
 * larger than the view. mScale always tracks the zoom held in mMatrix relative to the fitted size.
 */
package com.drarivan.eyecar.View;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView for the picture preview: the picture fits the view, pinch zooms it (1x to 4x), a
 * double tap toggles 2x, a drag pans a zoomed picture; a new picture starts fitted again.
 */
public class ZoomImageView extends AppCompatImageView {
    /**
     * Upper bound on mScale; the lower bound is 1, the fitted size.
     */
    private static final float g_max_scale = 4f;
    private final Matrix mMatrix = new Matrix();
    /**
     * A value of 1 means the matrix holds exactly what fit() computed.
     */
    private float mScale = 1f;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type makes the view draw with the image matrix set here instead of
        // fitting the picture itself.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Above 1, the factor 1/mScale brings the zoom back to 1, which zoomBy turns into
                // a full refit. At 1 it doubles the zoom around the tap.
                zoomBy(mScale > 1f ? 1f / mScale : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // At the fitted size a drag is left unhandled.
                if (mScale <= 1f) return false;
                // The detector gives the distance from the new point back to the old one, so it is
                // negated to move the picture with the finger.
                mMatrix.postTranslate(-dx, -dy);
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Any new drawable drops the previous zoom and pan.
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view's size, so it is redone after each size change. Before
        // layout, width and height are 0 and fit leaves an identity matrix.
        fit();
    }

    /** Fits the picture into the view, centred, at zoom 1. */
    private void fit() {
        Drawable drawable = getDrawable();
        mScale = 1f;
        mMatrix.reset();
        // Without a drawable, a laid-out view or a positive intrinsic size, the matrix stays at
        // identity.
        if (drawable != null && getWidth() > 0 && getHeight() > 0 && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            // CENTER scales both axes by the smaller ratio and centres the result. A 40x30 picture
            // in a 400x400 view is scaled 10 times to 400x300 and placed 50 pixels from the top.
            mMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(mMatrix);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // At 3x, a pinch factor of 2 asks for 6x, which is clamped to 4x, so the factor actually
        // applied becomes 4/3.
        float target = Math.max(1f, Math.min(g_max_scale, mScale * factor));
        factor = target / mScale;
        mScale = target;
        // Landing exactly on 1 refits instead of scaling, which also clears any pan offset and
        // drift in the float arithmetic.
        if (mScale == 1f) {
            fit();
            return;
        }
        // Scaling around the focus keeps the point under the fingers fixed before applyMatrix
        // corrects the edges.
        mMatrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    /** Keeps a zoomed picture over the view's edges. */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mMatrix.mapRect(rect);
            // For a 600-wide picture in a 400-wide view, a left edge at 50 gives -50. A left edge
            // at -250, with its right edge at 350, gives +50. A picture no wider than the view is
            // centred instead.
            float dx = rect.width() <= getWidth() ? getWidth() / 2f - rect.centerX() : Math.min(0, -rect.left) + Math.max(0, getWidth() - rect.right);
            float dy = rect.height() <= getHeight() ? getHeight() / 2f - rect.centerY() : Math.min(0, -rect.top) + Math.max(0, getHeight() - rect.bottom);
            mMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to both detectors, the scale detector first.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // While zoomed, the parent may not take the gesture, so a drag pans the picture instead of
        // scrolling a parent.
        if (mScale > 1f && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Consuming every event, the down event included, keeps the rest of the gesture coming to
        // this view.
        return true;
    }
}

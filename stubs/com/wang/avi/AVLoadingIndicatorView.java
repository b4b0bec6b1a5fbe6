package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * Replacement for the loading-indicator library's view, which no registry here serves: shows the
 * Indicator named by setIndicator, animated while shown.
 */
public class AVLoadingIndicatorView extends View {
    private Indicator mIndicator = null;

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the indicator class by its full name; an unknown name keeps the current one. */
    public void setIndicator(String className) {
        try {
            // Unlike the library, a name without a package gets no indicators-package prefix here.
            mIndicator = (Indicator) Class.forName(className).getDeclaredConstructor().newInstance();
            mIndicator.setCallback(this);
        } catch (ReflectiveOperationException | ClassCastException e) {
            return;
        }
        invalidate();
    }

    public void smoothToShow() {
        setVisibility(VISIBLE);
        if (mIndicator != null) mIndicator.start();
    }

    public void smoothToHide() {
        setVisibility(GONE);
        if (mIndicator != null) mIndicator.stop();
    }

    @Override
    protected boolean verifyDrawable(android.graphics.drawable.Drawable who) {
        return who == mIndicator || super.verifyDrawable(who);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mIndicator != null) {
            mIndicator.setBounds(0, 0, getWidth(), getHeight());
            mIndicator.draw(canvas);
        }
    }
}

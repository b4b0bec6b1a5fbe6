/*
 * Builds a rectangle GradientDrawable from only a corner radius and an optional solid color.
 */
package com.noober.background.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Replacement for the BackgroundLibrary's DrawableCreator, which no registry here serves: only the
 * Builder calls of View/Dialog/LuLoadingDialog, making a GradientDrawable.
 */
public class DrawableCreator {
    public static class Builder {
        private float cornersRadius = 0;
        private Integer solidColor = null;

        public Builder setCornersRadius(float radius) {
            cornersRadius = radius;
            return this;
        }

        public Builder setSolidColor(int color) {
            solidColor = color;
            return this;
        }

        public Drawable build() {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(cornersRadius);
            if (solidColor != null) {
                drawable.setColor(solidColor);
            }
            return drawable;
        }
    }
}

package com.drarivan.eyecar.Tools;

import android.util.TypedValue;

/** Screen measures. */
public class LuScreenUtil {
    /** The height of the app's action bar (the theme's actionBarSize), in pixels. */
    public static int getActionBarHeight() {
        TypedValue value = new TypedValue();
        // Reads m_context, so this only works after the application's onCreate.
        if (LuBasicApplication.m_context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, LuBasicApplication.m_context.getResources().getDisplayMetrics());
        }
        // 0 when the theme does not define actionBarSize.
        return 0;
    }
}

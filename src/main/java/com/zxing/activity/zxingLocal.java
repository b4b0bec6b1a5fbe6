package com.zxing.activity;

import android.content.Context;

import com.drarivan.eyecar.Tools.LuDefaultSetting;

/** The language the scanner screen shows: the app's own choice. */
public class zxingLocal {
    public static String getLanguage(Context context) {
        // Follows the app's language setting, so the scanner matches the other screens.
        return LuDefaultSetting.getLanguageKey(context);
    }
}

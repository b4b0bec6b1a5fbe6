/*
 * Static helpers that build a NotificationChannel and a LocaleList by passing the given arguments
 * straight to the platform constructors, with no checks of their own.
 */
package com.drarivan.eyecar.Tools;

import android.app.NotificationChannel;
import android.os.LocaleList;

import java.util.Locale;

public final class LuApiCompat
{

    public static  NotificationChannel newNotificationChannel(String channelID, CharSequence channelName, int importance)
    {
        return new NotificationChannel(channelID, channelName, importance);
    }

    public static  LocaleList newLocaleList(Locale locales[])
    {
        return new LocaleList(locales);
    }

}

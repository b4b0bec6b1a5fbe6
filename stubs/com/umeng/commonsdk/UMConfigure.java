package com.umeng.commonsdk;

import android.content.Context;

/** Stand-in for the Umeng SDK's configuration, which no registry here serves: it only records the calls. */
public class UMConfigure {
    public static boolean logEnabled = false;
    public static boolean initialized = false;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        initialized = true;
    }
}

package org.android.agoo.xiaomi;

import android.content.Context;

/** Stand-in for Umeng's xiaomi push channel registrar, which no registry here serves: registering does nothing. */
public class MiPushRegistar {
    public static void register(Context context, String appId, String appKey) {
    }
}

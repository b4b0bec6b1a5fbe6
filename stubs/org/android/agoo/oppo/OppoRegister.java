package org.android.agoo.oppo;

import android.content.Context;

/** Stand-in for Umeng's oppo push channel registrar, which no registry here serves: registering does nothing. */
public class OppoRegister {
    public static void register(Context context, String appId, String appKey) {
    }
}

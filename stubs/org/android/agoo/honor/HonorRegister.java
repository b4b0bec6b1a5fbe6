package org.android.agoo.honor;

import android.content.Context;

/** Stand-in for Umeng's honor push channel registrar, which no registry here serves: registering does nothing. */
public class HonorRegister {
    public static void register(Context context) {
    }
}

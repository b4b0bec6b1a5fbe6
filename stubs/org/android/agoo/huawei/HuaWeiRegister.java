package org.android.agoo.huawei;

import android.content.Context;

/** Stand-in for Umeng's huawei push channel registrar, which no registry here serves: registering does nothing. */
public class HuaWeiRegister {
    public static void register(Context context) {
    }
}

/*
 * Offers a static initDisplayOpinion entry point whose body does nothing.
 */
package com.zxing.activity;

import android.content.Context;

/**
 * 扫码初始化加载函数库
 */

public class ZXingLibrary {
    public static void initDisplayOpinion(Context context) {
    }
}

package com.mobile.jingkaifoodsaefty.util;

import android.util.Log;

/**
 * 日志工具
 */
public class L {
    private static final String TAG = "jingkai";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}

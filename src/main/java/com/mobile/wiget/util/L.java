package com.mobile.wiget.util;

import android.util.Log;

/**
 * 日志工具
 */
public class L {
    private static final String TAG = "jingkai";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}

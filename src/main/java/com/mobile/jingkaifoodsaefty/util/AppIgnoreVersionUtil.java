/*
 * Keeps two version strings in the private preference file app_version_public: the version the
 * user chose to ignore, under key ignore, and a newer version, under key new. Each method opens
 * the file itself, so the methods need no setup and can be called in any order.
 */
package com.mobile.jingkaifoodsaefty.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 保存用户忽略的版本
 */

public class AppIgnoreVersionUtil {

    /**
     * 获取忽略的版本，默认是1.0
     *
     * @param context
     * @return
     */
    public static String getAppIgnoreVersion(Context context) {
        // With a null context this returns the empty string, not the 1.0 default.
        String versionName = "";
        if (context == null) {
            L.e("context == null");
        } else {
            SharedPreferences pref = context.getSharedPreferences("app_version_public", Context.MODE_PRIVATE);
            versionName = pref.getString("ignore", "1.0");
        }
        return versionName;
    }

    public static void saveAppIgnoreVersion(Context context, String ignoreVersion) {
        if (context == null) {
            L.e("context == null");
        } else if (TextUtils.isEmpty(ignoreVersion)) {
            L.e("TextUtils.isEmpty(ignoreVersion)");
        } else {
            SharedPreferences pref = context.getSharedPreferences("app_version_public", Context.MODE_PRIVATE);
            // commit writes synchronously on the calling thread, unlike the apply used in
            // saveNewVersion.
            pref.edit().putString("ignore", ignoreVersion).commit();
        }
    }

    /**
     * 获取保存的新版本，默认是空字符串
     *
     * @param context
     * @return
     */
    public static String getNewVersion(Context context) {
        String versionName = "";
        if (context == null) {
            L.e("context == null");
        } else {
            SharedPreferences pref = context.getSharedPreferences("app_version_public", Context.MODE_PRIVATE);
            // Defaults to the empty string when nothing has been saved.
            versionName = pref.getString("new", "");
        }
        return versionName;
    }

    public static void saveNewVersion(Context context, String newVersion) {
        if (context == null) {
            L.e("context == null");
        } else if (TextUtils.isEmpty(newVersion)) {
            L.e("TextUtils.isEmpty(newVersion)");
        } else {
            SharedPreferences pref = context.getSharedPreferences("app_version_public", Context.MODE_PRIVATE);
            pref.edit().putString("new", newVersion).apply();
        }
    }
}

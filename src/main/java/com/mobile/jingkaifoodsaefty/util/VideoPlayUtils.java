package com.mobile.jingkaifoodsaefty.util;

import android.content.Context;
import android.content.SharedPreferences;

public class VideoPlayUtils {

    /**
     * 获得当前播放的视频的次数
     * @param context
     * @param companyId
     * @return
     */
    public static int getVideoPlayCurCount(Context context, String companyId) {

        SharedPreferences preferences = context.getSharedPreferences(companyId, Context.MODE_PRIVATE);
        return preferences.getInt(companyId, 0);
    }

    /**
     * 保存当前播放视频次数
     * @param context
     * @param count
     * @param companyId
     */
    public static void saveVideoPlayCurCount(Context context, int count, String companyId) {
        SharedPreferences preferences = context.getSharedPreferences(companyId, Context.MODE_PRIVATE);
        preferences.edit().putInt(companyId, count).apply();
    }

    /**
     * 获取预设的最大视频播放次数
     * @param context
     * @return
     */
    public static int getVideoPlayMaxCount(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("playCounts", Context.MODE_PRIVATE);
        return preferences.getInt("playCounts", 5);
    }

    /**
     * 保存预设的最大播放视频次数
     * @param context
     * @param count
     */
    public static void saveVideoPlayMaxCount(Context context, int count) {
        SharedPreferences preferences = context.getSharedPreferences("playCounts", Context.MODE_PRIVATE);
        preferences.edit().putInt("playCounts", count).apply();
    }

    /**
     * 获取预设的最长视频播放时间
     * @param context
     * @return
     */
    public static int getVideoPlayMaxDuration(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("playSeconds", Context.MODE_PRIVATE);
        return preferences.getInt("playSeconds", 60);
    }

    /**
     * 保存预设的最长视频播放时间
     * @param context
     * @param duration 单位是秒
     */
    public static void saveVideoPlayMaxDuration(Context context, int duration) {
        SharedPreferences preferences = context.getSharedPreferences("playSeconds", Context.MODE_PRIVATE);
        preferences.edit().putInt("playSeconds", duration).apply();
    }

    /**
     * 获取当前公共视频预播放日期
     * @param context
     * @return
     */
    public static String getPublicVideoPlayDate(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("date", Context.MODE_PRIVATE);
        return preferences.getString("date", "");
    }

    /**
     * 保存当前播放公共视频的日期
     * @param context
     * @param date
     */
    public static void savePublicVideoPlayDate(Context context, String date) {
        SharedPreferences preferences = context.getSharedPreferences("date", Context.MODE_PRIVATE);
        preferences.edit().putString("date", date).apply();
    }
}

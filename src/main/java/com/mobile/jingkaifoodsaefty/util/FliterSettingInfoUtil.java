package com.mobile.jingkaifoodsaefty.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 筛选条件设置（是否显示筛选栏、保存的筛选条件）
 */
public class FliterSettingInfoUtil {
    private static Gson gson = new Gson();

    public static boolean getFliterSettingInfo(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("fliter_setting_info", Context.MODE_PRIVATE);
        return preferences.getBoolean("is_show_fliter", true);
    }

    public static void setFliterSettingInfo(Context context, boolean isShow) {
        SharedPreferences preferences = context.getSharedPreferences("fliter_setting_info", Context.MODE_PRIVATE);
        preferences.edit().putBoolean("is_show_fliter", isShow).commit();
    }

    public static Map<String, String> getHashMapData(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences("fliter_setting_info", Context.MODE_PRIVATE);
        String json = preferences.getString(key, "");
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    public static void saveHashMapData(Context context, Map<String, ?> map, String key) {
        SharedPreferences preferences = context.getSharedPreferences("fliter_setting_info", Context.MODE_PRIVATE);
        preferences.edit().putString(key, gson.toJson(map)).commit();
    }
}

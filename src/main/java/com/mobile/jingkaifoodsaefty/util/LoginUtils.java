package com.mobile.jingkaifoodsaefty.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.mobile.jingkaifoodsaefty.vo.User;

/**
 * 登录用户信息的保存与读取
 */
public class LoginUtils {
    private static Gson gson = new Gson();

    public static User getUserInfo(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String json = preferences.getString("user", "");
        return gson.fromJson(json, User.class);
    }

    public static void saveUserInfo(Context context, User user) {
        SharedPreferences preferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        preferences.edit().putString("user", gson.toJson(user)).commit();
    }
}

package com.mobile.jingkaifoodsaefty.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * 和服务器端链接相关信息
 */
public class ServerDataUtils {
    private static Gson gson = new Gson();

    public static String getServerIp(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("server_data", Context.MODE_PRIVATE);
        String ip = gson.fromJson(preferences.getString("server_ip", ""), String.class);
        return ip;
    }

    public static void saveServerIp(Context context, String ip) {
        SharedPreferences preferences = context.getSharedPreferences("server_data", Context.MODE_PRIVATE);
        preferences.edit().putString("server_ip", gson.toJson(ip)).commit();
    }

    public static int getServerPort(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("server_data", Context.MODE_PRIVATE);
        int port = preferences.getInt("server_port", 7000);
        return port;
    }

    public static void saveServerPort(Context context, int port) {
        SharedPreferences preferences = context.getSharedPreferences("server_data", Context.MODE_PRIVATE);
        preferences.edit().putInt("server_port", port).apply();
    }
}

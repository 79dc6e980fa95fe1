package com.mobile.jingkaifoodsaefty.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 搜索历史记录
 */
public class SearchListUtil {
    private static Gson gson = new Gson();
    private SharedPreferences preferences;

    public SearchListUtil(Context context, String preferenceName) {
        preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }

    public List<String> getDataList(String tag) {
        String json = preferences.getString(tag, "");
        Type type = new TypeToken<List<String>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    public void setDataList(String tag, List<String> dataList) {
        preferences.edit().putString(tag, gson.toJson(dataList)).commit();
    }

    public void deleteAllData() {
        preferences.edit().clear().commit();
    }
}

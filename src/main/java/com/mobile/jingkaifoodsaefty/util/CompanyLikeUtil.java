/*
 * Stores per-company favourite flags, keyed by company id, as one JSON map in the companyLike
 * preference file. Reads parse the whole map with Gson, and each save reads, updates and rewrites
 * the whole map.
 */
package com.mobile.jingkaifoodsaefty.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class CompanyLikeUtil {

    private static Gson gson = new Gson();

    public static Map<String, Boolean> getAll(Context context) {
        // Returns null for a null context, and also when nothing is stored, because Gson returns
        // null for an empty string.
        if (context == null)
            return null;

        SharedPreferences preferences = context.getSharedPreferences("companyLike", Context.MODE_PRIVATE);
        String companyLike = preferences.getString("companyLikeData", "");
        Type type = new TypeToken<Map<String, Boolean>>() {
        }.getType();
        Map<String, Boolean> likeDatas = gson.fromJson(companyLike, type);
        return likeDatas;
    }

    /**
     * 根据所传入的companyId，读取是否收藏
     *
     * @param context
     * @param companyId
     * @return
     */
    public static Boolean getCompanyLike(Context context, String companyId) {
        Map<String, Boolean> likeDatas = getAll(context);
        // A missing map or a missing key counts as false; a key stored with a null value returns
        // null.
        Boolean isLike;
        if (likeDatas == null) {
            isLike = false;
        } else {
            if (likeDatas.containsKey(companyId)) {
                isLike = likeDatas.get(companyId);
            } else {
                isLike = false;
            }
        }
        return isLike;
    }

    /**
     * 把所传入的收藏状态存到设备，与companyId对应
     *
     * @param context
     * @param companyId
     * @param newCompanyLike
     */
    public static void saveCompanyLike(Context context, String companyId, Boolean newCompanyLike) {
        if (context == null)
            return;
        Map<String, Boolean> likeDatas = getAll(context);
        if (likeDatas == null) {
            likeDatas = new HashMap<>();
        }
        // Putting an id that already exists replaces its flag, and commit then writes the map
        // synchronously.
        likeDatas.put(companyId, newCompanyLike);
        String companyLike = gson.toJson(likeDatas);
        SharedPreferences preferences = context.getSharedPreferences("companyLike", Context.MODE_PRIVATE);
        preferences.edit().putString("companyLikeData", companyLike).commit();
    }
}

package com.mobile.jingkaifoodsaefty.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mobile.jingkaifoodsaefty.view.map.MfrmComplaintSaveTime;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 存储常用数据
 */
public class SaveGeneralDataUtil {

    private static Gson gson = new Gson();

    /**
     * 获得所有企业的上传时间信息
     * @param context
     * @return
     */
    public static Map<String, MfrmComplaintSaveTime> getAll(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("lastComplaintTime", Context.MODE_PRIVATE);
        String infos = preferences.getString("lastComplaintTime", "");
        Type type = new TypeToken<Map<String, MfrmComplaintSaveTime>>(){}.getType();

        return gson.fromJson(infos, type);
    }

    /**
     * 根据企业ID获取投诉上传信息
     * @param context
     * @param companyId
     * @return
     */
    public static MfrmComplaintSaveTime getTimeInfo(Context context, String companyId) {
        Map<String, MfrmComplaintSaveTime> map = getAll(context);
        if (map == null) {
            return null;
        }
        return map.get(companyId);

    }

    /**
     * 保存上传信息
     * @param context
     * @param mfrmComplaintSaveTime
     */
    public static void saveTimeInfo(Context context, MfrmComplaintSaveTime mfrmComplaintSaveTime) {
        Map<String, MfrmComplaintSaveTime> map = getAll(context);
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(mfrmComplaintSaveTime.getCompanyId(), mfrmComplaintSaveTime);
        String json = gson.toJson(map);
        SharedPreferences preferences = context.getSharedPreferences("lastComplaintTime", Context.MODE_PRIVATE);
        preferences.edit().putString("lastComplaintTime", json).commit();
    }

}

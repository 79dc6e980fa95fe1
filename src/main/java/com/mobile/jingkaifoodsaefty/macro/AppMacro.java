package com.mobile.jingkaifoodsaefty.macro;

import android.os.Environment;

/**
 * 全局数据
 */
public class AppMacro {
    // 当前位置（BaidDuLocation 更新）
    public static double LATITUDE = 0;
    public static double LONGITUDE = 0;
    public static String ADDRESS;
    // 图片存储目录
    public static String PICTURE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/JingKaiFoodSafety/";
    // 服务器地址已修改，需要重新加载数据
    public static boolean isModifyServerData;
}

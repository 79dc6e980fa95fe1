package com.mobile.jingkaifoodsaefty.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtils {

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * 日期(yyyy-MM-dd)是否为今天
     */
    public static boolean isToday(String date) {
        return format(new Date(), "yyyy-MM-dd").equals(date);
    }
}

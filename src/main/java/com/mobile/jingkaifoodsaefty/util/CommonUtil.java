package com.mobile.jingkaifoodsaefty.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class CommonUtil {

    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    /**
     * 日期(yyyy-MM-dd)不早于今天时返回true
     */
    public static boolean compareDate(String date, String today) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            return !sdf.parse(date).before(sdf.parse(today));
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 把服务器时间(如 "2030-12-31 00:00:00")转成指定格式
     */
    public static String timeToStringEx(String time, String pattern) throws ParseException {
        Date date = new SimpleDateFormat("yyyy-MM-dd").parse(time);
        return new SimpleDateFormat(pattern).format(date);
    }
}

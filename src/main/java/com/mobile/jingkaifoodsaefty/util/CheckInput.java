package com.mobile.jingkaifoodsaefty.util;

import java.util.regex.Pattern;

/**
 * 输入格式校验
 */
public class CheckInput {

    /**
     * 是否为IPv4地址（否则按域名处理）
     */
    public static boolean CheckIP(String ip) {
        if (ip == null) {
            return false;
        }
        String num = "(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)";
        return Pattern.matches(num + "(\\." + num + "){3}", ip);
    }

    /**
     * 手机号：1开头，第二位3-9，共11位
     */
    public static boolean checkPhoneNum(String phoneNum) {
        return phoneNum != null && Pattern.matches("1[3-9]\\d{9}", phoneNum);
    }

    /**
     * 是否为整数（评分为整数时界面补 ".0"）
     */
    public static boolean isDigits(String str) {
        return str != null && Pattern.matches("\\d+", str);
    }

    /**
     * 姓名：汉字、字母或间隔号“·”，最长30位
     */
    public static boolean isTrueCaption(String caption) {
        return caption != null && Pattern.matches("[\\u4e00-\\u9fa5a-zA-Z·]{1,30}", caption);
    }

    /**
     * 密码：6-16位字母或数字
     */
    public static boolean isTruePassword(String password) {
        return password != null && Pattern.matches("[a-zA-Z0-9]{6,16}", password);
    }

    /**
     * 联系电话：手机号，或固定电话（可带区号，如 0371-12345678）
     */
    public static boolean isTruePhone(String phone) {
        if (phone == null) {
            return false;
        }
        return checkPhoneNum(phone) || Pattern.matches("(0\\d{2,3}-?)?\\d{7,8}", phone);
    }

    /**
     * 健康证编号：1-18位字母或数字
     */
    public static boolean isTrueSerialNumber(String serialNumber) {
        return serialNumber != null && Pattern.matches("[a-zA-Z0-9]{1,18}", serialNumber);
    }
}

package com.mobile.jingkaifoodsaefty.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 身份证号校验
 */
public class IdcardUtils {
    // 18位身份证前17位的加权因子
    private static final int[] POWER = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    // 校验码（余数0-10对应）
    private static final char[] CHECK_CODE = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 18位（含校验位）或15位旧身份证号
     */
    public static boolean validateCard(String card) {
        if (card == null) {
            return false;
        }
        card = card.trim();
        if (card.length() == 18) {
            return validateIdCard18(card);
        } else if (card.length() == 15) {
            return validateIdCard15(card);
        }
        return false;
    }

    private static boolean validateIdCard18(String card) {
        String code17 = card.substring(0, 17);
        if (!code17.matches("[1-9]\\d{16}") || !isDate(card.substring(6, 14), "yyyyMMdd")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (code17.charAt(i) - '0') * POWER[i];
        }
        return Character.toUpperCase(card.charAt(17)) == CHECK_CODE[sum % 11];
    }

    private static boolean validateIdCard15(String card) {
        return card.matches("[1-9]\\d{14}") && isDate("19" + card.substring(6, 12), "yyyyMMdd");
    }

    private static boolean isDate(String date, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        sdf.setLenient(false);
        try {
            sdf.parse(date);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}

package com.mobile.jingkaifoodsaefty.util;

public class TextUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}

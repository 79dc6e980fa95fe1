package com.mobile.jingkaifoodsaefty.macro;

/**
 * 默认服务器地址
 */
public class AppURL {
    public static String DEFUALT_IP = "203.0.113.10";
    public static int DEFUALT_PORT = 7000;
}

package com.mobile.jingkaifoodsaefty;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.mobile.jingkaifoodsaefty";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "main";
  public static final int VERSION_CODE = 60;
  public static final String VERSION_NAME = "3.1.0";
  // Fields from product flavor: main
  public static final String app_version = "transparentfoodmedicine";
}

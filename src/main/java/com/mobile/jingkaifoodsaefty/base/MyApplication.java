package com.mobile.jingkaifoodsaefty.base;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.mobile.jingkaifoodsaefty.util.BaidDuLocation;
import com.mobile.wiget.business.BusinessController;
import com.yanzhenjie.nohttp.NoHttp;

/**
 * 程序入口：初始化网络、百度地图、定位和视频SDK
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        NoHttp.initialize(this);
        SDKInitializer.initialize(this);
        BaidDuLocation.initContext(this);
        // 视频SDK初始化，并注册原生回调
        String path = getFilesDir().getAbsolutePath();
        BusinessController.getInstance().init(path, path, path, "", 0);
    }
}

/*
 * A single shared instance whose init passes the application to the Baidu map SDK's initializer.
 * It holds no other state.
 */
package com.alsaria.android.foundation.location;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;

/**
 * 百度地图SDK的初始化入口
 */
public final class BaiduMapWrapper {

    private static final BaiduMapWrapper INSTANCE = new BaiduMapWrapper();

    private BaiduMapWrapper() {
    }

    public static BaiduMapWrapper getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        SDKInitializer.initialize(application);
    }
}

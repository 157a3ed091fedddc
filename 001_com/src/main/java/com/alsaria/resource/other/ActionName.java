package com.alsaria.resource.other;

/**
 *
 * 用于打开动作中，各应用打开模块
 *
 *
 */
public class ActionName {

    /**
     * 安卓 app 线路 (5)
     */
    public static final String ANDROID_ROUTE = "5";

    /**
     * 安卓 app 门票 (2)
     */
    public static final String ANDROID_TICKET = "2";

    /**
     * 安卓 app 酒店 (11)
     */
    public static final String ANDROID_HOTEL = "11";

    /**
     * 安卓 app 壹卡通 (8)
     */
    public static final String ANDROID_WIFI = "8";

    /**
     * 旅游xx码 (13)
     */
    public static final String CODE_TRAVEL = "13";


    /**
     * 天牛计划(14)
     */
    public static final String TIAN_NIU_PLAN = "14";


}

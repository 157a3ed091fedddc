package com.alsaria.android.foundation.bean.statistic;

/**
 * 推送日志收集
 */

public class PushLogBean {

    public String platform;//操作系统
    public String udid;//标识
    public String getFlag;//消息是否收到
    public String clickFlag;//消息是否点击
    public String messageGetTime;//接收时间
    public String messageClickTime;//点击时间
    public String tailCode; //尾标
}

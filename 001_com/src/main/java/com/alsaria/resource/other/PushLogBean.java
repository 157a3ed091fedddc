package com.alsaria.resource.other;

import android.content.Context;

import com.alsaria.android.foundation.utils.DisplayUtils;

/**
 * <p>类->JavaBean：<br/>
 * 作用：推送日志<br/>
 * <br/>
 * </p>
 */
public class PushLogBean {

    /**	tailCode	String	推送尾码	A */
    public String tailCode;
    /**	getFlag	    String	是否收到推送消息/通知(0，1)	A */
    public String getFlag;
    /**	clickFlag	String	是否通知栏被点击(0，1)	O */
    public String clickFlag;
    /**	udid	    String	设备唯一标示	A */
    public String udid;
    /**	platform	String	手机平台(Android)	A */
    public String platform;
    /**	messageGetTime	String	收到推送消息的时间	O */
    public String messageGetTime;
    /**	messageClickTime	String	点击推送消息的时间	O */
    public String messageClickTime;

    /**
     * The device id and platform are filled in here. tailCode, the flags and the times stay null
     * until set.
     */
    public PushLogBean(Context context) {
        udid = DisplayUtils.getUdid(context);
        platform = "Android";
    }
}

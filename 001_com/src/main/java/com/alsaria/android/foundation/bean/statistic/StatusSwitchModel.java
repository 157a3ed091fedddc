/*
 * Carries a set of public switches plus a channel code, with no logic. Every boolean starts false
 * except homePopToSort, which starts true when the object is created.
 */
package com.alsaria.android.foundation.bean.statistic;

/**
 * Desc: 所有开关的bean类
 */

public class StatusSwitchModel {

    public boolean status;          //收集开关
    public String code;                       //埋点渠道

    public boolean hotelBookingByH5;                 //酒店预订H5方案开关
    public boolean ctripswitch;                 //携程开关

    public boolean sensorsClose;                //神策开关
    public boolean homePopToSort = true;

}

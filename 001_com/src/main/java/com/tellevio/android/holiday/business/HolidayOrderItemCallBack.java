package com.tellevio.android.holiday.business;

/**
 * 填写清单控制生成子项数据接口
 * 
 */
public interface HolidayOrderItemCallBack {
}

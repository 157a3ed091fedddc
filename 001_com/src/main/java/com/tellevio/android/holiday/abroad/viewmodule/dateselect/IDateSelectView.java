package com.tellevio.android.holiday.abroad.viewmodule.dateselect;

/**
 * 日期选择基础接口
 *
 */
public interface IDateSelectView {
}

/*
 * Pairs a date string with a check flag, both kept as public fields.
 */
package com.alsaria.route.bean;

/**
 * 常用日期类
 */

public class DateVo {
    public String date;
    public boolean isCheck;
}

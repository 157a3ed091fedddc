/*
 * Holds three public String fields with no behaviour. Each stays null until a caller assigns it.
 */
package com.alsaria.android.foundation.bean.statistic;

public class CodeBean {

    public String state;
    public String channelCode;

    public String deviceCode;
}

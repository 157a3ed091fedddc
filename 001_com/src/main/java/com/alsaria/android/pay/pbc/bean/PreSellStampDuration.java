/*
 * Serializable start and end date pair, both kept as plain Strings.
 */
package com.alsaria.android.pay.pbc.bean;

import java.io.Serializable;

public class PreSellStampDuration implements Serializable{

    /**
     * 开始时间
     */
    public String startDate;
    /**
     * 结束时间
     */
    public String endDate;
}

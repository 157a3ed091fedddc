/*
 * Start and end of a validity window as plain strings; nothing here parses or checks them.
 */
package com.alsaria.resource.base;

import java.io.Serializable;

public class PreSellStampDuration implements Serializable {

    /** 有效时间（开始时间）- 可以是那天，可以是相对支付成功当日算有效*/
    public String startDate;

    /** 有效时间（结束时间）- 可以是那天，可以是相对支付成功当日算有效*/
    public String endDate;

}

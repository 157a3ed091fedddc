/*
 * Holds an order name, the amount due as a double, a pay URL, tip text and a list of
 * RopInstalmentInfosBean instalment plans.
 */
package com.alsaria.orderpay.model;

import java.util.List;

public class FlowerChantInfoBean {

    /**
     * objectName : 订单名称
     * oughtAmount : 应付金额
     */

    public String objectName;
    public double oughtAmount;
    public String payUrl;
    public String tip;
    public List<RopInstalmentInfosBean> instalmentInfos;

}

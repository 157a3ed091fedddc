/*
 * Public String fields holding free-text notes on costs excluded from the price; any of them may
 * be null.
 */
package com.alsaria.route.bean;

import java.io.Serializable;

public class ClientCostExcludeInnerStructVO implements Serializable {
    public String ceOther;//其他自费项目
    public String insuranceStr;
    public String ownExpense;
    public String roomBala; //房费零星消费（如酒水等）
    public String giftFee; //礼品，自由活动期间交通费用，以及一切个人消费及行程之外的费用
}

package com.alsaria.route.bean;

import java.io.Serializable;

/**
 * Every field is text; purchaseWay holds "1", "2" or "3" as strings. No serialVersionUID is
 * declared, so the default one changes whenever the fields change.
 */
public class InvoiceAddressVo implements Serializable {
    /* 省份 */
    public String province;
    /* 城市 */
    public String city;
    /* 街道 */
    public String street;
    /* 邮编 */
    public String postalCode;
    /* 联系人 */
    public String contactName;
    /* 联系电话 */
    public String mobile;
    /* 购买方式 1：酒店入住，2：当地消费，3：网上购物 */
    public String purchaseWay;
    /* 开票类型 code */
    public String taxNumber;
    /* 抬头 */
    public String title;
    /* 开票明细 */
    public String content;
}

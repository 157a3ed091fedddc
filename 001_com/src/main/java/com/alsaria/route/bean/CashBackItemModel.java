package com.alsaria.route.bean;

import java.io.Serializable;

/**
 * All three fields are display text and are not parsed here.
 */
public class CashBackItemModel implements Serializable {
    /**
     * name : 5张返10张
     * tagType : ZuanLVDou
     * desc : 返现比例为5-0张，返现上限10张，不支持分期支付
     */

    public String name;
    public String tagType;
    public String desc;


}

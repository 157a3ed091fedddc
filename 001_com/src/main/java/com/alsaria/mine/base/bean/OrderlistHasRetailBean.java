/*
 * Response whose data carries an order list URL and a flag saying whether that list exists.
 */
package com.alsaria.mine.base.bean;

import com.alsaria.android.foundation.bean.BaseModel;

/**
 * 获取订单列表url
 */
public class OrderlistHasRetailBean extends BaseModel {

    public DataBean data;

    public static class DataBean {

        public String orderListUrl;
        public boolean hasOrderListFlag;
    }
}

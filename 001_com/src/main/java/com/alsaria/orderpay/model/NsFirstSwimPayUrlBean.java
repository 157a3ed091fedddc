/*
 * Carries the generated payment page link in data; url starts as an empty string.
 */
package com.alsaria.orderpay.model;

import com.alsaria.android.foundation.bean.BaseModel;

/**
 * 支付页面链接数据bean
 */
public class NsFirstSwimPayUrlBean extends BaseModel {

    public CtsPayUrl data;

    public class CtsPayUrl {
        public String url = "";
    }
}

/*
 * Response model whose data object holds a hasPinTuanOrder flag and the pin-tuan order-list URL.
 */
package com.alsaria.mine.homepage.bean;

import com.alsaria.android.foundation.bean.BaseModel;

public class PingTuanBean extends BaseModel {

    public Data data;

    public static class Data {
        public boolean hasPinTuanOrder;
        public String pinTuanOrderListUrl;
    }

}

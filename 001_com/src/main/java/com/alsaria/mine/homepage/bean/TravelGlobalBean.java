/*
 * Response model with an order count, a hasNext flag, an order-list URL and entries holding only a
 * product id. Data and MatterOrderVo are inner classes, so creating one in code needs a
 * TravelGlobalBean instance.
 */
package com.alsaria.mine.homepage.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

/**
 * 出境国际化服务个人中心展示
 */
public class TravelGlobalBean extends BaseModel {
    public Data data;

    public class Data {
        //是否有更多国际化订单
        public boolean hasNext;
        public List<MatterOrderVo> list;
        //跳转url
        public String orderListUrl;
        //国际化服务订单数量
        public int count;
    }

    public class MatterOrderVo {
        //商品id
        public String productId;
    }
}

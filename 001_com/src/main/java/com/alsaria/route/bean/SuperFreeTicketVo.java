/*
 * Holds a ticket product for a visit date with its images and goods. Each goods has quantity
 * bounds, cancel rules and a list of daily prices.
 */
package com.alsaria.route.bean;

import java.io.Serializable;
import java.util.List;

public class SuperFreeTicketVo implements Serializable {

    public List<String> images;
    public String categoryId;
    public String visitDate;
    public String productId;
    public String productName;
    public List<GoodsListBean> goodsList;

    public static class GoodsListBean implements Serializable {

        public String goodsId;
        public String goodsName;
        public String goodsSpec;
        public String cancelStrategyType;
        public String cancelStrategyContent;
        public int maxQuantity;
        public int minQuantity;
        public List<TimePriceListBean> timePriceList;

        /**
         * One date's price, kept as price and priceToYuan strings, with stock as an int and a
         * separate stock flag string.
         */
        public static class TimePriceListBean implements Serializable {

            public String specDate;
            public String price;
            public String priceToYuan;
            public int stock;
            public String goodsStockFlag;
        }
    }
}

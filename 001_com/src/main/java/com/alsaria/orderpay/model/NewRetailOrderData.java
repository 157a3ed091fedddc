/*
 * An order summary with amounts as doubles, user and order number strings, the receiver's province
 * and city, and a list of goods items.
 */
package com.alsaria.orderpay.model;

import java.util.List;
import java.util.Map;

public class NewRetailOrderData {
    public double oughtAmount;
    public double orderExpressFee;
    public String userId = "";
    public String orderNo = "";

    public OrdExpressPersonVO ordExpressPersonVO;//新零售收货人信息
    public List<OrderItemVOList> orderItemVOList;//新零售商品列表

    /**
     * Both nested classes are non-static inner classes, so building them in code needs an
     * enclosing NewRetailOrderData instance.
     */
    public class OrdExpressPersonVO {
        public String cityName = "";//市
        public String provinceName = "";//省
    }

    public class OrderItemVOList {
        public double price;//商品价格
        public Map<String, String> goodsBranchMap;//商品属性map
        public String goodsCode = "";//商品SKU
        public String goodsName = "";//商品名称
        /**
         * The quantity is a String, while price is a double.
         */
        public String quantity;//数量
    }
}

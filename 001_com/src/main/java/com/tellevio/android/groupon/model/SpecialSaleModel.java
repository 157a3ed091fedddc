/*
 * Holds a special-price product listing: the public data field carries lists of
 * SpecialSaleModelInner rows plus a site identifier.
 */
package com.tellevio.android.groupon.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

/**
 * 特价下属总产品model
 */
public class SpecialSaleModel extends BaseModel {
    /**
     * Explicitly null, so readers must check it before reaching any list.
     */
    public Data data = null;

    /**
     * 产品列表数据体
     * 
     */
    public static class SpecialSaleModelInner {
        /**
         * Every String field starts empty rather than null; saved is a String here, unlike the
         * float saved in SpecialSaleInfo.
         */
        public String channelTag = "";
        public String discount = ""; // 折扣
        public String largeImage = ""; // 大图
        public String marketPrice = "";
        public String marketPriceYuan = "";
        public String orderCount = ""; // 订单数
        public String productId = ""; // 采购产品Id
        public String productName = ""; // 产品名称
        public String productType = ""; // 产品类型
        public String remainTimeDesc = ""; // 剩余时间描述
        public String saved = ""; // 省
        public String sellPrice = "";
        public String sellPriceYuan = "";
        public String seq = "";
        public String smallImage = "";
        public float avgScore;
        public String branchType = "";
        public String suppGoodsId = ""; // 供应商产品id

    }

    public static class Data {
        public List<SpecialSaleModelInner> recommendList = null; // 推荐
        public List<SpecialSaleModelInner> selectionList = null; // 精选
        public String groupSiteId;
	    /**
	     * Separate from recommendList: each list holds its own entries, and filling one leaves the
	     * other null.
	     */
	    public List<SpecialSaleModelInner> recommandList = null;

    }
}

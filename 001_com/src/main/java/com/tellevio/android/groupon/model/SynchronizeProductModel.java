/*
 * Holds a synchronized product list: Data pairs a site identifier with SynchronProductList
 * records, each naming a product along with its optional seckill and reminder details.
 */
package com.tellevio.android.groupon.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 同步产品Model
 */
public class SynchronizeProductModel extends BaseModel implements Serializable {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        public String groupSiteId;  // 同步站点
        private List<SynchronProductList> synchronProductList; // 同步产品

        /**
         * Returns the stored list itself, or null when none was populated.
         */
        public List<SynchronProductList> getSynchronProductList() {
            return synchronProductList;
        }
    }

    /**
     * 同步产品
     *
     */
    public static class SynchronProductList implements Serializable {

        public String productId; // 采购产品id
        public String suppGoodsId; // 销售产品id
        public String productName; // 售卖名称
        public String branchType;  // 产品类型
        public String seckillPk;   // 秒杀id（是秒杀商品会有，非秒杀商品没有该字段）
        /**
         * Kept as a String, so any countdown arithmetic must parse it first, and an absent value
         * stays null.
         */
        public String reminSeconds; // 未开始状态-秒杀剩余时间毫秒数
        public String remindTime;   // 提醒时间
        public String saleId;       // 提醒Id
        public String remindNote;   // 提醒备注
    }
}

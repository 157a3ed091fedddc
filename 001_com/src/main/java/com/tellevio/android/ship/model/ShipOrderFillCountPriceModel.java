/*
 * Wraps one ShipOrderCountPriceData behind getData and setData. That object holds an order
 * quantity, several yuan amounts as strings, a coupon code and a list of PromotionListItem
 * entries. Only oughtPay is numeric: a double kept beside its string form, oughtPayToYuan.
 */
package com.tellevio.android.ship.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

public class ShipOrderFillCountPriceModel extends BaseModel implements  Serializable {
    private static final long serialVersionUID = -2390300758281414410L;
    private ShipOrderCountPriceData data;

    public ShipOrderCountPriceData getData() {
        return data;
    }

    public void setData(ShipOrderCountPriceData data) {
        this.data = data;
    }

    /**
     * Non-static inner class: instances are created through an enclosing model, and serializing
     * one also writes that enclosing ShipOrderFillCountPriceModel through its hidden reference.
     */
    public class PromotionListItem implements Serializable{
        private static final long serialVersionUID = 2099589983263959446L;
        public String title;
        public String priceType;
        /**
         * 时间类型
         */
        public String timeType;
        public String key;
        /**
         * 有效期
         */
        public String valid;
        public String instrs;
        public String favorableTarget;
        /**
         * 渠道码
         */
        public String feeChanelCode;
        public String ruleValue;
        /**
         * 规则类型
         */
        public String ruleType;
        public String startVistTime;
        public String exclusive;
        public String channelOrder;
        public String categroyId;
        /**
         * 编码
         */
        public String code;
        public String createTime;
        public String endTime;
        /**
         * 促销id
         */
        public String promPromotionId;
        public String branchs;
        public boolean exclusivePromotion;
        public String price;
        /**
         * 促销类型名
         */
        public String promitionType;
        public String beginTime;
        public String endVistTime;
    }

    public class ShipOrderCountPriceData implements Serializable{
        private static final long serialVersionUID = -9061591746521353863L;
        public String orderQuantity;
        public String ticketGoodsPriceToYuan;
        /**
         * Null when absent, so check it before iterating. Each entry is all strings apart from the
         * boolean exclusivePromotion.
         */
        public ArrayList<PromotionListItem> promotionList;
        public String promotionAmountToYuan;
        /**
         * Defaults to 0.0 when never set, which cannot be told apart from a real zero amount;
         * nothing here keeps it in step with oughtPayToYuan.
         */
        public double oughtPay;
        public String oughtPayToYuan;
        public String mulPromotionAmountToYuan;
        public String insurancePriceToYuan;
        public String couponCode;
        public String expressPriceToYuan;
        public String orderDiscountPriceToYuan;
        public String couponToYuan;
        public String coupon;
    }

}

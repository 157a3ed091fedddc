/*
 * Holds a price quote for an order being filled. data carries amounts as strings in yuan, one
 * amount as a double in fen, the promotions applied and the coupons that can be used. Promotions
 * and coupons are inner classes, so each belongs to an enclosing model instance.
 */
package com.alsaria.ship.bean;

import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

public class ShipOrderFillCountPriceModel extends BaseModel implements
        Serializable {
    /**
     * Changing any serialVersionUID here makes instances serialised before the change fail to
     * deserialise.
     */
    private static final long serialVersionUID = -2390300758281414410L;

    private ShipOrderCountPriceData data;

    public ShipOrderFillCountPriceModel() {
        // 仅引用 ClassVerifier
        if (ClassVerifier.PREVENT_VERIFY) {
        }
    }

    public ShipOrderCountPriceData getData() {
        return data;
    }

    public void setData(ShipOrderCountPriceData data) {
        this.data = data;
    }

    public class ShipOrderCountPriceData implements Serializable {
        private static final long serialVersionUID = -9061591746521353863L;
        public String expressPriceToYuan; // 快递价格（元）
        public String promotionAmountToYuan;// 优惠金额（元）
        public String couponToYuan; // 优惠券价格（元）
        public String orderQuantity; // 订单数
        public String couponCode;
        public String orderDiscountPriceToYuan;
        /**
         * The only numeric amount, in fen per its comment: 12345 fen is 123.45 yuan. Divide by 100
         * before showing it next to the yuan strings.
         */
        public double oughtPay; // 应付总额（分）
        public String mulPromotionAmountToYuan;
        public String insurancePriceToYuan;
        public String coupon;
        public String ticketGoodsPriceToYuan;
        public String oughtPayToYuan; // 产品需要支付总额（元）
        public ArrayList<PromotionListItem> promotionList;
        public String realTotalPrice; // 实付总额（元）
        /**
         * The field is spelled counponList, and code that reads coupons must use that exact name.
         */
        public ArrayList<CouponItem> counponList; // 可用的优惠券
    }

    /** A coupon usable on the order: its code and name, what it saves and the total then (yuan). */
    public class CouponItem implements Serializable {
        private static final long serialVersionUID = 1L;
        public String couponCode;
        public String couponName;
        public String saveMoney;
        public String totalMoney;
    }

    public class PromotionListItem implements Serializable {
        private static final long serialVersionUID = 2099589983263959446L;
        public String discountAmount;
        public String createTime;
        public String valid;
        public String ruleValue;
        public String code;
        public String beginTime;
        public String favorableTarget;
        public String channelOrder;
        public String startVistTime;
        public String branchs;
        public String ruleType;
        public String instrs;
        public String priceType;
        public String endVistTime;
        public String feeChanelCode;
        public String timeType;
        public String endTime;
        public String promitionType;
        public String price;
        public String categroyId;
        public String key;
        public String promPromotionId;
        /**
         * exclusive is kept as a string beside the boolean exclusivePromotion; this class does not
         * relate the two.
         */
        public String exclusive;
        public boolean exclusivePromotion;
        public String title;
    }

}

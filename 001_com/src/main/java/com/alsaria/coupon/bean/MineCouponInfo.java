/*
 * One page of coupons: MineCouponInfo holds Data, which holds the page's MineCouponBean list. All
 * three classes can be written with Java serialization. Nearly every coupon value is kept as
 * server text in a String; hasNext, isDiscount and select are the only booleans.
 */
package com.alsaria.coupon.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券一页（接口 api.com.user.getCoupon）：data.list 为本页的券，hasNext 为还有下一页，
 * couponCenter 为领券中心的提示文字。
 */
public class MineCouponInfo extends BaseModel {
    /**
     * Fixed version id; changing it makes instances serialized under the old id unreadable.
     */
    private static final long serialVersionUID = 1L;

    public Data data;

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Starts as an empty list, so a Data built without a list holds zero coupons rather than
         * null.
         */
        public List<MineCouponBean> list = new ArrayList<MineCouponBean>();
        public boolean hasNext;
        public String couponCenter;
    }

    public static class MineCouponBean implements Serializable {
        private static final long serialVersionUID = 1L;
        public String code;
        public String name;
        /** 面额："¥50"、"8折" 或 "1份" */
        public String price;
        public String discountAmount;
        public boolean isDiscount;
        public String couponType;
        /** INVINCIBLE、RIGHT、ACTIVITY 等 */
        public String couponCategory;
        public String isNewCoupon;
        public String maxCoupon;
        public String expiredDate;
        public String handledExpireDate;
        public String expireTxt;
        public String useLimit;
        public String useScope;
        public String useChannel;
        public String zhUseChannel;
        public String channelPageUrl;
        public String platform;
        public String visitStartTime;
        public String visitEndTime;
        public String firstOrder;
        public String onlyOnce;
        public String exceptGoods;
        public String overUse;
        public String additionalTxt;
        /**
         * The only private field, reached through isSelect and setSelect. It holds a selection
         * mark that stays false until setSelect changes it.
         */
        private boolean select;

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}

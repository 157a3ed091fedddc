/*
 * Gift card list payload: Data carries one page of cards plus hasNext, totalSize and the rules
 * link; each card keeps its amounts as strings and parses the balance on request.
 */
package com.alsaria.mine.wallet.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

/**
 * 礼品卡列表model
 */
public class GiftCardListModel extends BaseModel{

    public static class GiftCardDetailResponse {

        /**
         * Allowed values of status, compared as exact uppercase strings.
         */
        public final static String STATUS_NEW = "NEW";
        public final static String STATUS_DELAY = "DELAY";
        public final static String STATUS_FINISHED = "FINISHED";

        /** 礼品卡卡号 **/
        public String cardNo;

        /** 卡结算类型: HYCON HCOUPON CASH HBONUS **/
        public String type;

        /** 礼品卡有效期: yyyy-MM-dd HH:mm **/
        public String overTime;

        /** 帮助 **/
        public String cardFqa;

        /** 礼品卡状态:NEW/DELAY/FINISHED **/
        public String status;

        /** 金额 **/
        public String amount;

        /** 合并排列时，小数的浮点表示 **/
        public String amountFloat;

        /**
         * Display text of the balance; getBalance reads balanceFloat, not this field.
         */
        public String balance;

        /** 合并排列时，小数的浮点表示 **/
        public String balanceFloat;

        /** 绑定时间 **/
        public String bindTime;

        /** 分类说明 **/
        public String categoryExplain;

        /** 礼品卡状态 **/
        public String cardStatus;

        /** 礼品卡大类型:HYCON--跟团币;CASH--现金券;COUPON--优惠券;HOLIDAY--行程券 **/
        public String cardType;

        /** 创建时间 **/
        public String createTime;

        // 返回金额的浮点数　余额
        public float getBalance(){
            // Stays 0 if parsing fails, so bad input reads as an empty balance.
            float f = 0;
            try {
                // Null throws NullPointerException and text such as "abc" throws
                // NumberFormatException, both swallowed; "12.5" gives 12.5f.
                f = Float.valueOf(balanceFloat);
            } catch (Exception e) {}
            return f;
        }
    }

    public Data data;

    public static class Data {

        /**是否有更多(true:有)*/
        public boolean hasNext;

        /**
         * May be null when the server sends no cards; check before iterating.
         */
        public List<GiftCardDetailResponse> giftCard;

        /** 总共有几项 **/
        public int totalSize;

        /** 礼品卡使用规则url**/
        public String giftCardUrl;
    }


}

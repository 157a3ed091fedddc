/*
 * Gift card account summary payload: regular card amounts in yuan, the balance both as a boxed
 * number and as yuan text, and help links.
 */
package com.alsaria.mine.wallet.bean;

import com.alsaria.android.foundation.bean.BaseModel;

/**
 * 礼品卡账户info实体类
 */
public class GiftCardAccountModel extends BaseModel{

    /**
     * Static nested, so it can be built without an outer model; hyconBalance is a boxed Long and
     * may be null, so unboxing it needs a null check.
     */
    public static class GiftCardMoneyInfoResponse {

        /** 常规礼品卡金额，单位元 **/
        public String giftCardAmount;
        /** 跟团币账户余额 **/
        public Long hyconBalance;
        /** 礼品卡使用规则 **/
        public String giftCardUrl;
        /** 礼品卡常见问题 **/
        public String giftCardFqa;
        /** 跟团币账户余额，单位元 **/
        public String hyconBalanceYuan;
        /** 跟团币订单使用帮助 **/
        public String hyconUrl;
        /** 常规礼品卡可用金额 **/
        public String giftCardBalance;
    }

    public GiftCardMoneyInfoResponse data;
}

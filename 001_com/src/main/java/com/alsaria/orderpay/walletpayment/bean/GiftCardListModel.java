/*
 * Response wrapper whose data field carries the gift card list, each entry a GiftCardDetailBean.
 */
package com.alsaria.orderpay.walletpayment.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class GiftCardListModel extends BaseModel {

    public Data data;

    public static class Data {
        public List<GiftCardDetailBean> giftCard;
    }
}

package com.alsaria.base.bean.base;

import com.alsaria.android.pay.pbc.bean.RopPromotionInfo;

import java.io.Serializable;
import java.util.List;

/**
 * A payment channel offered for an order: code, name, the URL it pays through and its promotion.
 */
public class RopOrderMobilePayment implements Serializable {
    private String paymentCode;
    private String paymentUrl;
    private String paymentName;
    private String promotion;
    private boolean recommend;
    private String payCelling;
    private List<RopPromotionInfo> promotionList;
    public String activityDescription;
    public boolean haveActiveSign;
    public String suningPromotion;
    public String androidPayType;
    /** Paid so far through this channel, in fen. */
    public long paidAmount;

    public String getPaymentCode() {
        return paymentCode;
    }

    public String getPaymentUrl() {
        return paymentUrl;
    }

    public String getPaymentName() {
        return paymentName;
    }

    public String getPromotion() {
        return promotion;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public String getPayCelling() {
        return payCelling;
    }

    public List<RopPromotionInfo> getPromotionList() {
        return promotionList;
    }
}

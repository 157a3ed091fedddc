package com.alsaria.base.bean.base;

import java.io.Serializable;

/**
 * A payment channel offered for an order: code, name, the URL it pays through and its promotion.
 */
public class RopOrderMobilePayment implements Serializable {
    private String paymentCode;
    private String paymentUrl;
    private String paymentName;
    private String promotion;
    private boolean recommend;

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

}

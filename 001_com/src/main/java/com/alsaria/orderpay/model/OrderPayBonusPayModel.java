/*
 * Response model whose data reports whether paying with bonus finished the payment and what amount
 * the order still ought to pay.
 */
package com.alsaria.orderpay.model;

import com.alsaria.android.foundation.bean.BaseModel;

/**
 *
 * 使用奖金支付返回的json结果
 */
public class OrderPayBonusPayModel extends BaseModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(final Data data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each Data belongs to an enclosing OrderPayBonusPayModel instance.
     */
    public class Data{

        private boolean payFinished;
        /**
         * Kept as a string, so callers must parse it before doing arithmetic.
         */
        private String orderOughtPayAmount;

        public String getOrderOughtPayAmount() {
            return orderOughtPayAmount;
        }

        public void setOrderOughtPayAmount(final String orderOughtPayAmount) {
            this.orderOughtPayAmount = orderOughtPayAmount;
        }

        public boolean isPayFinished() {
            return payFinished;
        }

        public void setPayFinished(final boolean payFinished) {
            this.payFinished = payFinished;
        }
    }
}

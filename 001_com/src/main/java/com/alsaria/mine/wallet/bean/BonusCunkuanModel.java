/*
 * Response model whose payload, CunKuanData, holds recharge and withdraw flags, amounts, a help
 * link, a mobile number, several counts and a validity flag, reached through getData and setData.
 * Every amount and count is a String, so any arithmetic or comparison must parse it first. A field
 * that is never set stays null, or false for the flags.
 */
package com.alsaria.mine.wallet.bean;

import com.alsaria.android.foundation.bean.BaseModel;

public class BonusCunkuanModel extends BaseModel{

    public CunKuanData getData() {
        return data;
    }

    public void setData(CunKuanData data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so code that builds one needs an enclosing instance, e.g.
     * model.new CunKuanData().
     */
    public class CunKuanData {
        /**
         * Both flags default to false when never set.
         */
        private boolean canRecharge;
        private boolean canDraw;
        /**
         * Amounts are kept as text, unparsed, in whatever format they were set with.
         */
        private String dongjieMoney;
        private String rechargeBalance ;
        private String maxPayMoney;// 可充值金额
        private String maxDrawMoney;// 可提现金额

        private String helpUrl;
        private String mobileNumber;
        /**
         * Counts are Strings too, so they may be null or non-numeric.
         */
        private String payCount;
        private String refundCount;
        private String drawCount;
        private String rechargeCount;

        /**
         * Read through isMobileCanChecked and false unless set.
         */
        private boolean mobileCanChecked;

        /**
         * Defaults to false, so an instance that was never set reads as not valid.
         */
        private boolean valid;


        public boolean isValid() {
            return valid;
        }

        public void setValid(boolean valid) {
            this.valid = valid;
        }


        public boolean isMobileCanChecked() {
            return mobileCanChecked;
        }

        public void setMobileCanChecked(boolean mobileCanChecked) {
            this.mobileCanChecked = mobileCanChecked;
        }

        public String getMaxPayMoney() {
            return maxPayMoney;
        }

        public void setMaxPayMoney(String maxPayMoney) {
            this.maxPayMoney = maxPayMoney;
        }

        public String getMaxDrawMoney() {
            return maxDrawMoney;
        }

        public void setMaxDrawMoney(String maxDrawMoney) {
            this.maxDrawMoney = maxDrawMoney;
        }

        public String getRechargeBalance() {
            return rechargeBalance;
        }

        public void setRechargeBalance(String rechargeBalance) {
            this.rechargeBalance = rechargeBalance;
        }

        public String getDongjieMoney() {
            return dongjieMoney;
        }

        public void setDongjieMoney(String dongjieMoney) {
            this.dongjieMoney = dongjieMoney;
        }

        public boolean isCanRecharge() {
            return canRecharge;
        }

        public void setCanRecharge(boolean canRecharge) {
            this.canRecharge = canRecharge;
        }

        public boolean isCanDraw() {
            return canDraw;
        }

        public void setCanDraw(boolean canDraw) {
            this.canDraw = canDraw;
        }

        public String getHelpUrl() {
            return helpUrl;
        }

        public void setHelpUrl(String helpUrl) {
            this.helpUrl = helpUrl;
        }

        public String getMobileNumber() {
            return mobileNumber;
        }

        public void setMobileNumber(String mobileNumber) {
            this.mobileNumber = mobileNumber;
        }

        public String getPayCount() {
            return payCount;
        }

        public void setPayCount(String payCount) {
            this.payCount = payCount;
        }

        public String getRefundCount() {
            return refundCount;
        }

        public void setRefundCount(String refundCount) {
            this.refundCount = refundCount;
        }

        public String getDrawCount() {
            return drawCount;
        }

        public void setDrawCount(String drawCount) {
            this.drawCount = drawCount;
        }

        public String getRechargeCount() {
            return rechargeCount;
        }

        public void setRechargeCount(String rechargeCount) {
            this.rechargeCount = rechargeCount;
        }
    }

    /**
     * Package-private, so outside the package it is reached only through getData and setData.
     */
    CunKuanData data;
}

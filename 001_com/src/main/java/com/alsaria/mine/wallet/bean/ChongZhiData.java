/*
 * Payload of recharge options: a recharge link, the selectable amounts, a default amount and the
 * payment methods, each behind a getter and setter, plus payFinished and orderOughtPayAmount,
 * which have no accessors here.
 */
package com.alsaria.mine.wallet.bean;

import com.alsaria.base.bean.base.RopOrderMobilePayment;

import java.util.List;

public class ChongZhiData{

    public String getRechargeUrl() {
        return rechargeUrl;
    }

    public void setRechargeUrl(String rechargeUrl) {
        this.rechargeUrl = rechargeUrl;
    }

    /**
     * Returns the array itself, so a caller that changes an element changes this object too.
     */
    public String[] getMoney() {
        return money;
    }

    public void setMoney(String[] money) {
        this.money = money;
    }

    public List<RopOrderMobilePayment> getPayList() {
        return payList;
    }

    public void setPayList(List<RopOrderMobilePayment> payList) {
        this.payList = payList;
    }

    public String getDefaultMoney() {
        return defaultMoney;
    }

    public void setDefaultMoney(String defaultMoney) {
        this.defaultMoney = defaultMoney;
    }

    String rechargeUrl;// 充值url
    String[]  money;// 充值金额
    String defaultMoney;// 默认金额
    List<RopOrderMobilePayment> payList;
    /**
     * No accessor in this class, so only code in the same package can read or set it.
     */
    boolean payFinished;
    // 待支付金额
    String orderOughtPayAmount;
}

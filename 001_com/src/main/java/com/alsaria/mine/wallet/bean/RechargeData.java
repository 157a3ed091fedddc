/*
 * Recharge options for a bonus deposit: preset amounts, the default amount, available payment
 * methods and the recharge link, read through getters.
 */
package com.alsaria.mine.wallet.bean;

import com.alsaria.base.bean.base.RopOrderMobilePayment;

import java.util.List;

public class RechargeData
{
    /**
     * Default amount as text, expected to match one of the entries in money.
     */
    String defaultMoney;

    List<RopOrderMobilePayment> payList;

    /**
     * Package-private with no accessor here, like payFinished, so only code in this package reads
     * it directly.
     */
    String orderOughtPayAmount;//金额
    
    String rechargeUrl;
    

    public String getRechargeUrl() {
		return rechargeUrl;
	}

	public void setRechargeUrl(String rechargeUrl) {
		this.rechargeUrl = rechargeUrl;
	}

	boolean payFinished;//是否支付完成

	/**
	 * The getter and setter pass the same array reference, so a caller changing an element changes
	 * it here as well.
	 */
	String[] money;
    
    public String[] getMoney()
    {
        return money;
    }

    public void setMoney(String[] money)
    {
        this.money = money;
    }

    public List<RopOrderMobilePayment> getPayList()
    {
        return payList;
    }

    public void setPayList(List<RopOrderMobilePayment> payList)
    {
        this.payList = payList;
    }

    public String getDefaultMoney()
    {
        return defaultMoney;
    }

    public void setDefaultMoney(String defaultMoney)
    {
        this.defaultMoney = defaultMoney;
    }

    
}

/*
 * Wraps one RechargeData, holding preset amounts, payment methods and the recharge link, as a
 * BaseModel payload.
 */
package com.alsaria.mine.wallet.bean;

import com.alsaria.android.foundation.bean.BaseModel;

/**
 * 存奖金 金额和支付方式
 * 
 */
public class BonusDepositRechargeModel extends BaseModel {
	
	  
    RechargeData data;
    
   

    public RechargeData getData() {
		return data;
	}



	public void setData(RechargeData data) {
		this.data = data;
	}

}

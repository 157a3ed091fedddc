/*
 * Carries the contact phone and last-order details used when a bonus deposit needs double
 * verification, wrapped as a BaseModel payload.
 */
package com.alsaria.mine.wallet.bean;

import com.alsaria.android.foundation.bean.BaseModel;

/**
 * 存奖金，双重验证，信息实体类 
 */
public class BonusDepositBindInfoModel extends BaseModel{
	
	 BindInfoData data;
	 
	    public BindInfoData getData(){
	        return this.data;
	    }
	    public void setData(BindInfoData data){
	        this.data = data;
	    }
	    
	    /**
	     * Non-static inner class, so creating one in code needs an enclosing
	     * BonusDepositBindInfoModel instance.
	     */
	    public class  BindInfoData {
	    	
	    	public String contactName;//手机号用户名称
	    	public String mobile;//手机号
	    	public String orderId;//上次下单的订单号
	    	public String productName;//上次下单的产品名称
	    	/**
	    	 * When true, the order check (SMS plus order number) applies on top of the phone
	    	 * check.
	    	 */
	    	public boolean needOrderValidate;//是否需要订单校验（发送短信和输入订单号）
	    }

}

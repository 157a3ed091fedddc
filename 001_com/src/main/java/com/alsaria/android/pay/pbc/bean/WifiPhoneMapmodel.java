/*
 * Carries an online-payment price and a quantity, both as strings.
 */
package com.alsaria.android.pay.pbc.bean;

import java.io.Serializable;

public class WifiPhoneMapmodel implements Serializable {
	public String price;	//线上支付费用	
	/**
	 *  quantity : 数量
	 */
	public String quantity;
}

/*
 * Serializable quantity and sale price, both text, so callers parse them before arithmetic.
 */
package com.alsaria.resource.base;

import java.io.Serializable;

public class WifiPhoneMapmodel implements Serializable {
	
	/**
	 * 数量
	 */
	public String quantity;
	/**
	 * 销售价格
	 */
	public String price;
	
	public WifiPhoneMapmodel() {
		super();
	}
}

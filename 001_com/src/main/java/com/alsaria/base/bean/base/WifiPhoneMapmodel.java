/*
 * Serializable holder that pairs a price with a quantity, both kept as strings.
 */
package com.alsaria.base.bean.base;

import java.io.Serializable;

public class WifiPhoneMapmodel implements Serializable {
	public String price;//价格
	public String quantity;//数量
	
}

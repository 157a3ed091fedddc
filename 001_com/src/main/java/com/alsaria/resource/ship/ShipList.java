/*
 * Serializable holder for one ship product listing entry; every value, including price and days,
 * sits in a public String field.
 */
package com.alsaria.resource.ship;

import java.io.Serializable;

public class ShipList implements Serializable {

	private static final long serialVersionUID = 8567811859361620139L;
	public String productId;
	public String productName;
	public String imageUrl;//地址
	public String departure;//出发地
	public String leaveTime;//出发日期
	public String showTour;//行程说明
	public String price;
	public String days;
	public String shipPrdType;//国内  国际

}

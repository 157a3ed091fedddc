/*
 * Serializable holder for an order address with its ids, address parts and postal code.
 */
package com.alsaria.base.bean.base;

import java.io.Serializable;

public class RopOrdAddress implements Serializable{

	public String ordPersonId;
	public String province;
	public String district;
	public String city;
	public String street;
	public String postalCode;
	public String ordAddressId;
	/**
	 * Joins the parts in the order province, city, district, street with no separator, so A, B, C,
	 * D gives ABCD; a null part appears as the text null.
	 */
	@Override
	public String toString() {
		return province+city+district+street;
	}
}

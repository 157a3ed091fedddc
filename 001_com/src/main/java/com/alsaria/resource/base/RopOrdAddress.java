/*
 * Serializable postal address of one person, stored as separate text parts.
 */
package com.alsaria.resource.base;

import java.io.Serializable;

public  class RopOrdAddress implements Serializable {
	
	/** 地址ID**/
	public String  ordAddressId;
	/**用户ID**/
	public String ordPersonId;
	/**省**/
	public String province;
	/**市**/
	public String city;
	/**区**/
	public String district;
	/**详细地址**/
	public String street;
	/**邮政编码**/
	public String postalCode;

	public RopOrdAddress() {
		super();
	}

	/**
	 * Joins province, city, district and street with no separators and omits the postal code; a
	 * null part becomes the text null.
	 */
	@Override
	public String toString() {
		return this.province+""+this.city+""+this.district+""+this.street;
	}
}

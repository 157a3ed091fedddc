/*
 * Wraps a single MobileHotelRule, which is null until setMobileHotelRule is called, and holds no
 * other state.
 */
package com.tellevio.android.hotel.model;

public class OrderFillModel {

	private MobileHotelRule mobileHotelRule;

	public MobileHotelRule getMobileHotelRule() {
		return mobileHotelRule;
	}

	public void setMobileHotelRule(MobileHotelRule mobileHotelRule) {
		this.mobileHotelRule = mobileHotelRule;
	}

}

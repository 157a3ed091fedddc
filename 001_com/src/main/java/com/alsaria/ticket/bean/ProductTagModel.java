package com.alsaria.ticket.bean;

import java.io.Serializable;

/**
 * One coupon usable on a product, as the usable-coupon reply lists it; the detail page shows its
 * type as a tag.
 */
public class ProductTagModel implements Serializable {

	private String couponType;

	public String getCouponType() {
		return couponType;
	}
}

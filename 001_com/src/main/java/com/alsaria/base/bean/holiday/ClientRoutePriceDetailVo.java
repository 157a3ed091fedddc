/*
 * One Serializable price row. goodQuantity and unitPrice are longs while totalAmount and
 * unitPriceToYuan are Strings, and no code converts or checks between them, so callers must keep
 * them consistent.
 */
package com.alsaria.base.bean.holiday;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;

public class ClientRoutePriceDetailVo implements Serializable {
	public String goodName;
	public long goodQuantity;
	public String goodQuantityUnit;
	public String totalAmount;
	public String unit;
	public long unitPrice;
	public String unitPriceToYuan;
	public String sign;

	public ClientRoutePriceDetailVo() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}
}

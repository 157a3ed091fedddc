/*
 * Groups price detail rows under a name, total and sign. totalAmount is a String kept apart from
 * the rows, so nothing here sums the details or checks that they match.
 */
package com.alsaria.base.bean.holiday;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;
import java.util.List;

public class ClientRoutePriceDetailGroupVo implements Serializable {
	public String name;
	public String totalAmount;
	public String sign;
	public List<ClientRoutePriceDetailVo> details;

	public ClientRoutePriceDetailGroupVo() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}
}

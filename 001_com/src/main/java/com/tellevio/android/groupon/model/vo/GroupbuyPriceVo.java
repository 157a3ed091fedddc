/*
 * Serializable price range entry that keeps start and end prices as strings alongside the text
 * shown for the range, with no numeric parsing or range check.
 */
package com.tellevio.android.groupon.model.vo;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;

public class GroupbuyPriceVo implements Serializable {

	public String startPrice;
	public String endPrice;
	public String priceContent;

	public GroupbuyPriceVo() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

}

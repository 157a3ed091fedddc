/*
 * Serializable state of a filter selection: the chosen dest, price bounds, date and category
 * codes, the label shown for each, and the option lists they are picked from. The instance
 * initialiser makes all four option lists empty and sets dest, price1, price2 and date to "0". It
 * also sets every display label to the same default text, while category is left null.
 */
package com.tellevio.android.groupon.model.vo;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SpecialSortVo implements Serializable {

	public String dest;
	public String price1;
	public String price2;
	public String date;
	public String category;
	public String destDisplay;
	public String priceDisplay;
	public String dateDisplay;
	public String categoryDisplay;

	public List<GroupbuyDestVo> destVoList;
	public List<GroupbuyPriceVo> priceVoList;
	public List<GroupbuyDateVo> dateVoList;
	public List<CategoryConverterVo> converterVoList;

	{
		destVoList = new ArrayList<GroupbuyDestVo>();
		converterVoList = new ArrayList<CategoryConverterVo>();
		priceVoList = new ArrayList<GroupbuyPriceVo>();
		dateVoList = new ArrayList<GroupbuyDateVo>();

		dest = "0";
		price1 = "0";
		price2 = "0";
		date = "0";

		destDisplay = "全部";
		categoryDisplay = "全部";
		priceDisplay = "全部";
		dateDisplay = "全部";
	}

	public SpecialSortVo() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}
}

/*
 * Serializable page of search results in which hasNext marks whether more pages follow, and two
 * lists hold the sale items and the query conditions. The getters return the list fields
 * themselves, so callers fill or clear the lists in place.
 */
package com.tellevio.android.groupon.model.vo;

import com.tellevio.android.groupon.model.SpecialSaleInfo;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.bean.base.RopGroupbuyQueryConditions;
import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RopGroupbuySearchResponseVo implements Serializable {

	public boolean hasNext;
	/**团购站ID*/
	public String groupSiteId;

	private List<SpecialSaleInfo> groupbuyList;
	private List<RopGroupbuyQueryConditions> conditionsList;

	{
		// The instance initialiser runs before the constructor body, so an object made through
		// this constructor starts with two empty lists rather than null.
		conditionsList = new ArrayList<RopGroupbuyQueryConditions>();
		groupbuyList = new ArrayList<SpecialSaleInfo>();
	}

	public RopGroupbuySearchResponseVo() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public List<SpecialSaleInfo> getGroupbuyList() {
		return groupbuyList;
	}

	public List<RopGroupbuyQueryConditions> getConditionsList() {
		return conditionsList;
	}

}

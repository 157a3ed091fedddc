/*
 * Plain data holder for one page of ship search results: the ship product list, paging flags and
 * total count, plus the sort options, filter conditions and promotion tag that come with that
 * page.
 */
package com.alsaria.search.bean;

import com.alsaria.android.search.pbc.bean.PromoteTagBean;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditions;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditionsProd;

import java.util.ArrayList;
import java.util.List;

public class SearchShipData {
	public boolean hasNext;
	public boolean lastPage;
	public int totalShipSearch;
	/**
	 * Each entry is a flat set of display values; price, days and leaveTime are kept as text, not
	 * numbers.
	 */
	public List<ShipSearchBean> shipList;
	public List<RopGroupbuyQueryConditionsProd> sortFilters;
	public ArrayList<RopGroupbuyQueryConditions> conditionsList;

	public PromoteTagBean promoteTag;

	public ArrayList<RopGroupbuyQueryConditions> filters;

	public String customizationUrl;//定制游Url

	public static class ShipSearchBean {
		public String productName;
		public String productId;
		public String days;
		public String price;
		public String h5Url;
		public String imageUrl;
		public String showTour;
		public String shipPrdType;
		public String departure;
		public String leaveTime;
		public boolean promotionFlag;
		public boolean adFlag;
		public String recommendLabel;
		public String routeCompany;
		public String multiDistrictName;
		public String districtName;
		public String throughPort;
		public List<String> tagName;
	}
}

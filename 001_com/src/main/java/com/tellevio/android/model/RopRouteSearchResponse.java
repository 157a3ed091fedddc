/*
 * Wraps one page of route search results. The nested RopRouteSearchData holds the total count, the
 * route beans, the filter groups for refining the search, a last-page flag, a display price and a
 * departure list.
 */
package com.tellevio.android.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class RopRouteSearchResponse extends BaseModel{
	private RopRouteSearchData data;
	/**
	 * RopRouteSearchData is a non-static inner class, so creating one in code needs an enclosing
	 * response instance, as in outer.new RopRouteSearchData().
	 */
	public class RopRouteSearchData{
		private int totalRouteSearch;
		private List<RopRouteSearchBean> routeList;
		private List<RopGroupbuyQueryConditions> conditionsList;
		private boolean lastPage;
		public String customizationUrl; // 定制游H5页地址
		public int getTotalRouteSearch() {
			return totalRouteSearch;
		}
		public void setTotalRouteSearch(int totalRouteSearch) {
			this.totalRouteSearch = totalRouteSearch;
		}
		public List<RopRouteSearchBean> getRouteList() {
			return routeList;
		}
		public void setRouteList(List<RopRouteSearchBean> routeList) {
			this.routeList = routeList;
		}
		public List<RopGroupbuyQueryConditions> getConditionsList() {
			return conditionsList;
		}
		public void setConditionsList(
				List<RopGroupbuyQueryConditions> conditionsList) {
			this.conditionsList = conditionsList;
		}
		public boolean isLastPage() {
			return lastPage;
		}
		public void setLastPage(boolean lastPage) {
			this.lastPage = lastPage;
		}

		public String sellPrice; //展示价格
		public List<String> recommendDeparture;
	}

	/**
	 * Returns null until setData is called or the field is populated, so callers must check it
	 * before reading routes.
	 */
	public RopRouteSearchData getData() {
		return data;
	}
	public void setData(RopRouteSearchData data) {
		this.data = data;
	}
}

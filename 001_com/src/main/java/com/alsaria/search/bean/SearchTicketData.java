/*
 * Data holder for one page of ticket search results, whose replace method lets each filter
 * condition run its own replace step over the whole filters list.
 */
package com.alsaria.search.bean;

import com.alsaria.android.search.pbc.bean.PromoteTagBean;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditions;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditionsProd;

import java.util.ArrayList;
import java.util.List;

public class SearchTicketData{
	public ArrayList<TicketSearchBean> ticketList;
	public List<TicketSearchBean> brandTicketList;
	public int totalTicketSearch;
	public List<RopGroupbuyQueryConditionsProd> sortFilters;
	public RopGroupbuyQueryConditions subjectFilter;//专题标签数据
	public PromoteTagBean promoteTag;
	public boolean hasNext;

	public String customizationUrl;//定制游Url
	//筛选条件
	public ArrayList<RopGroupbuyQueryConditions> filters;

	public ArrayList<TicketSearchBean> getTicketList() {
		return ticketList;
	}

	/**
	 * Calls replace on every condition in filters in list order; a null or empty list returns at
	 * once with nothing done.
	 */
	public void replace() {
		if (filters == null || filters.isEmpty()) {
			return;
		}
		for (RopGroupbuyQueryConditions conditions : filters) {
			conditions.replace();
		}
	}
	
}

/*
 * One page of ticket search results, with filter and sort options. Call replace() after the fields
 * are filled so that each filter is normalised and lastPage is derived from hasNext.
 */
package com.alsaria.android.nearby.ticket;

import com.alsaria.android.nearby.beans.PromoteTagBean;
import com.alsaria.android.nearby.beans.RopGroupbuyQueryConditions;
import com.alsaria.android.nearby.beans.RopGroupbuyQueryConditionsProd;

import java.util.ArrayList;
import java.util.List;

public class ClientTicketSearchVo {
	public int totalTicketSearch;
	public ArrayList<RopGroupbuyQueryConditions> filters;
	public List<RopGroupbuyQueryConditionsProd> sortFilters;
	public String customizationUrl;
	public PromoteTagBean promoteTag;
	public ArrayList<RopTicketSearchBean> ticketList;
	public boolean lastPage;
	private boolean hasNext;

	public boolean isLastPage() {
		return lastPage;
	}

	public ArrayList<RopTicketSearchBean> getTicketList() {
		return ticketList;
	}

	/**
	 * Skips a null or empty filter list, then lets each filter rewrite itself.
	 */
	public void replace() {
		if (filters != null && !filters.isEmpty()) {
			for (RopGroupbuyQueryConditions queryCondition : filters) {
				queryCondition.replace();
			}
		}
		// lastPage is the inverse of hasNext: a response with hasNext false gives lastPage true.
		lastPage = !hasNext;
	}
}

/*
 * Serializable page of ticket search results with a total count, last-page flag, custom link,
 * result list and filter conditions. It declares no serialVersionUID, so Java derives one from the
 * class structure.
 */
package com.alsaria.resource.ticket;

import com.alsaria.resource.base.RopGroupbuyQueryConditions;

import java.io.Serializable;
import java.util.ArrayList;

public class ClientTicketSearchVo implements Serializable {

	public int totalTicketSearch;
	
	public boolean lastPage;
	
	public String customizationUrl;
	
	public ArrayList<RopTicketSearchBean> tickList;
	
	public ArrayList<RopGroupbuyQueryConditions> conditionsVOs;

	public boolean isLastPage() {
		return lastPage;
	}
	public ArrayList<RopTicketSearchBean> getTickList() {
		return tickList;
	}
}

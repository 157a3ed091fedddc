/*
 * Groups public slots for items from several product areas (tickets, visas, hotels, holiday
 * routes, groupon, ships and favourites) together with a timestamp; only the timestamp has
 * accessors.
 */
package com.tellevio.android.model;

import com.tellevio.android.groupon.model.GrouponPageInfo;
import com.tellevio.android.holiday.model.RopRouteSearchResponse;
import com.tellevio.android.hotel.model.HotelListModel;
import com.tellevio.android.ticket.model.product.ClientTicketProductVo;
import com.tellevio.android.ticket.model.response.RopTicketSearchBean;
import com.tellevio.android.visa.model.VisaDetail;
import com.alsaria.ship.bean.ShipList;

public class UnionWrapper {
	/**
	 * Deprecated slot: any use of it draws a compiler warning, and clientTicketBean is the other
	 * ticket-typed field.
	 */
	@Deprecated
	public RopTicketSearchBean ticketSearchBean;
	public ClientTicketProductVo clientTicketBean;
	public VisaDetail.VisaData visaList;
	public HotelListModel.Hotels hotels;
	public RopRouteSearchResponse.RopRouteSearchBean holidayListItem;
	public long timestamp;
	public GrouponPageInfo.GrouponInfo gouponInfo;
	public ShipList shipList;
	public MineFavoritePageInfo.FavoriteData favoriteData;
	
	public long getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
}

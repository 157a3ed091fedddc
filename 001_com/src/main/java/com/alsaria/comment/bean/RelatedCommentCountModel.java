/*
 * Serializable comment-count totals, split into ticket, hotel and route counts, plus hasNext as
 * text.
 */
package com.alsaria.comment.bean;

import java.io.Serializable;

public class RelatedCommentCountModel implements Serializable{
	
	public int total;
	public int ticketCount;
	public int hotelCount;
	public int routeCount;;
	public String hasNext;
	
	
}

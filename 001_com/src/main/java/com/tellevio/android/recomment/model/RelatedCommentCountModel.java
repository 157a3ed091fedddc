/*
 * Serializable count summary with a total, per-category ticket, route and hotel counts, and
 * hasNext kept as a String.
 */
package com.tellevio.android.recomment.model;

import java.io.Serializable;

public class RelatedCommentCountModel implements Serializable{
	public String hasNext;
	public int total;
	public int ticketCount;
	public int routeCount;
	public int hotelCount;
	
}

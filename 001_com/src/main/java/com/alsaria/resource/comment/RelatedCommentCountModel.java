/*
 * Holds comment counts per product category plus a total; hasNext is a string, not a boolean.
 */
package com.alsaria.resource.comment;

import java.io.Serializable;

public class RelatedCommentCountModel implements Serializable {
	public int total;
	public int ticketCount;
	public int hotelCount;
	public int routeCount;
	public String hasNext;
}

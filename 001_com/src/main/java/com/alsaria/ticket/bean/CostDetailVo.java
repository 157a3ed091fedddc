/*
 * Groups one cost category's total price with its ticket types and flags for display.
 */
package com.alsaria.ticket.bean;

import java.io.Serializable;
import java.util.List;

public class CostDetailVo  implements Serializable {
	public String categoryName;
	/**
	 * The total is kept as a String and not parsed here.
	 */
	public String totalPrice;
	public List<TicketTypeVo> goodsList;
	public String promotionTagList;
	public boolean newUserFlag;
	public boolean isDiscount;
}

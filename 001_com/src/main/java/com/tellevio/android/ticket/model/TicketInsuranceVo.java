/*
 * Serializable insurance option with public string fields for goods id, sell price, name and
 * description.
 */
package com.tellevio.android.ticket.model;

import java.io.Serializable;

public class TicketInsuranceVo implements Serializable {

	public String suppGoodsId;
	public String sellPrice;
	public String insuranceName;
	public String desc;

}

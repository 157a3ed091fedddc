/*
 * Pairs a fee description with its policy text, both set at construction.
 */
package com.alsaria.ticket.bean;

import java.io.Serializable;

public class FapOrderDescAndPolicy  implements Serializable{
	public String orderTipsDesc;//费用说明
	public String policy;
	public FapOrderDescAndPolicy(String orderTipsDesc, String policy) {
		this.orderTipsDesc = orderTipsDesc;
		this.policy = policy;
	}
}

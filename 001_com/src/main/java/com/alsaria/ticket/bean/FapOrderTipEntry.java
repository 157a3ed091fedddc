/*
 * Groups the description and policy pairs that apply to one person type.
 */
package com.alsaria.ticket.bean;

import java.io.Serializable;
import java.util.List;

public class FapOrderTipEntry  implements Serializable{
	public List<FapOrderDescAndPolicy> descAndPolicyList;
	public String personTypeDesc;
}

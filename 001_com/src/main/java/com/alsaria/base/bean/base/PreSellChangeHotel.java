/*
 * Serializable holder for one branch choice, with goods ids and names, two price figures, a group
 * id and a list of branch properties.
 */
package com.alsaria.base.bean.base;

import java.io.Serializable;
import java.util.List;

public class PreSellChangeHotel implements Serializable {
	public String productBranchId;
	public List<PreSellBranchPropVO> props;
	public String goodsName;
	public String goodsId;
	public double priceYuan;
	public double price;
	public String days;
	public int groupId;
	public String branchName;
}

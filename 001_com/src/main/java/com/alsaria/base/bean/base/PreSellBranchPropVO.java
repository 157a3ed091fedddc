/*
 * Serializable holder for one property of a product branch: its ids, value and name.
 */
package com.alsaria.base.bean.base;

import java.io.Serializable;

public class PreSellBranchPropVO implements Serializable {
	public String productBranchPropId;
	public String productBranchId;
	public String propId;
	public String propValue;
	public String propName;
}

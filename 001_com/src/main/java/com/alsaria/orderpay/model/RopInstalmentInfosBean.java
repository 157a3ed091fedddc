/*
 * One instalment plan: the total amount, the period count, and the per-period fee, principal and
 * total amounts.
 */
package com.alsaria.orderpay.model;

import java.io.Serializable;

public class RopInstalmentInfosBean implements Serializable {

	public double totalAmount;
	public int perdCnt;
	public double perdFeeAmt;
	public double perdPrcpAmt;
	public double perdTotAmt;

}

/*
 * Pairs a hotel cancellation rule's display text with its coded value.
 */
package com.alsaria.android.pay.pbc.bean;

import java.io.Serializable;

public class HotelCancelStrategy implements Serializable {
	public String cancelStrategyDesc;  //退改策略
	public String cancelStrategy; //退改策略值
}

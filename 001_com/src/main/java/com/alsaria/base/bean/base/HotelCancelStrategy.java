/*
 * Serializable holder that pairs a cancel strategy value with its description text.
 */
package com.alsaria.base.bean.base;

import java.io.Serializable;

public class HotelCancelStrategy implements Serializable{

	public String cancelStrategy;
	public String cancelStrategyDesc;
}

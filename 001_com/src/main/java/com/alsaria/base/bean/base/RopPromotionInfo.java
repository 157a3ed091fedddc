/*
 * Serializable holder for a promotion id and method code, an amount, a factor and tips text.
 */
package com.alsaria.base.bean.base;

import java.io.Serializable;

public class RopPromotionInfo implements Serializable {

	public String promotionId;
	public String promotionMethodCode;
	public double amount;
	public String tips;
	public double factor;
}

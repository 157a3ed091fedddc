/*
 * Serializable promotion entry: ID, tip text, amount, factor and method code, with no arithmetic
 * done here.
 */
package com.alsaria.resource.base;

import java.io.Serializable;

public class RopPromotionInfo implements Serializable {
	
	/**优惠ID**/
	public String promotionId;
	/**优惠信息**/
	public String tips;
	/**优惠金额**/
	public double amount;
	/**优惠系数**/
	public double factor;
	/**优惠方式编码**/
	public String promotionMethodCode;
	
	public RopPromotionInfo() {
		super();
	}
}

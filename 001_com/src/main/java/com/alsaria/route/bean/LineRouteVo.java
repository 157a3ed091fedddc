/*
 * Route summary with day and stay counts as ints defaulting to 0, plus a product id.
 */
package com.alsaria.route.bean;

import java.io.Serializable;

public class LineRouteVo implements Serializable{

	public int routeNum;
	public int stayNum;
	public String productId;
	
}

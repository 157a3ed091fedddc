/*
 * Serializable group member product entry. currentProd is a boolean defaulting to false, while
 * route and stay counts and categoryId are strings.
 */
package com.alsaria.route.bean;

import java.io.Serializable;

public class ProdGroupVo implements Serializable {
	public String prodReId;
	public String groupId;
	public String productId;
	public String lineRouteId;

	public String routeNum;

	public String stayNum;

	public String seq;

	public String productDestId;

	public boolean currentProd;

	public String categoryId;

}

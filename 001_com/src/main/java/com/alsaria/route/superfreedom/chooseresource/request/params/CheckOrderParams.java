/*
 * Adds three public fields to ShoppingParams; each stays null until set.
 */
package com.alsaria.route.superfreedom.chooseresource.request.params;

/**
 * 下单参数：购物筛选的参数与所选资源，指定推荐行程时附带推荐信息
 */

public class CheckOrderParams extends ShoppingParams {
    public String recommendId;
    public String arrivalCity;
    public String arrivalDestId;
}

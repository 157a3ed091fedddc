/*
 * Holds a product type and a supplier goods name for one order item.
 */
package com.alsaria.mine.customer_service.bean;

public class OrderListItemBaseVo {

    public String productType;

    public String suppGoodsName;
}

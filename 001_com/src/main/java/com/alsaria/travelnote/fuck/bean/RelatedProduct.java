/*
 * Minimal product reference: order id, product id and product name.
 */
package com.alsaria.travelnote.fuck.bean;

public class RelatedProduct {
    public String orderId = "";
    public String productId = "";
    public String productName = "";

  

}

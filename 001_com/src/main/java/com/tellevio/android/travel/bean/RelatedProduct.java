/*
 * Minimal product reference holding an order id, a product id and a name, each starting empty.
 */
package com.tellevio.android.travel.bean;

public class RelatedProduct {
    public String orderId = "";
    public String productId = "";
    public String productName = "";
}

/*
 * Serializable presale sale type with adult and child quantities, both defaulting to 0.
 */
package com.alsaria.android.pay.pbc.bean;

import java.io.Serializable;

public class PreSellProductSaleType implements Serializable{
    public String saleType;
    public int adultQuantity;
    public int childQuantity;
}

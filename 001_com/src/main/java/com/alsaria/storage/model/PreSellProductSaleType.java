package com.alsaria.storage.model;

import java.io.Serializable;

/**
 * Gives a sale type with adult and child counts, which are ints that default to 0.
 */
public class PreSellProductSaleType implements Serializable
{
    public String saleType;
    public int adultQuantity;
    public int childQuantity;
}

/*
 * Serializable sale-type code with fixed adult and child counts, both zero until set.
 */
package com.alsaria.resource.base;

import java.io.Serializable;

public class PreSellProductSaleType implements Serializable {
    /**销售方式编码**/
    public String saleType ;

    /**固定成人数量**/
    public int adultQuantity ;

    /**固定儿童数量**/
    public int childQuantity;

}

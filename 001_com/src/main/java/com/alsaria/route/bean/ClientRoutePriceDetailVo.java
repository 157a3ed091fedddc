/*
 * One price line: quantity and unit price are longs, while the totals and the converted unit price
 * are Strings.
 */
package com.alsaria.route.bean;

import java.io.Serializable;

/**
 * 产品价格明细vo
 */
public class ClientRoutePriceDetailVo implements Serializable {

    public String goodName;
    public long goodQuantity;
    public String goodQuantityUnit;
    public long unitPrice;
    public String unitPriceToYuan;
    public String unit;
    public String totalAmount;
    public String sign;
}

/*
 * Plain holder of three public strings for one order detail row, with no behavior.
 */
package com.alsaria.orderpay.model;

/**
 * 订单详情模型.
 */
public class  OrderDetailViewModel {

    public String categoryCode;
    public String goodsNames;
    public String priceNums;

}

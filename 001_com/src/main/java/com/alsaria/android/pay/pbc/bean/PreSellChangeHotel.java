/*
 * Serializable hotel item produced from a presale order, with goods and branch identity, stay
 * length, two price fields and the branch property list.
 */
package com.alsaria.android.pay.pbc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 预售订单产生的订单酒店信息
 */
public class PreSellChangeHotel implements Serializable{
    /**
     * 商品id
     */
    public String goodsId;
    /**
     * 商品名称
     */
    public String goodsName;
    /**
     * 商品支行id
     */
    public String productBranchId;
    /**
     * 商品支行名称
     */
    public String branchName;
    /**
     * Kept as an int, so it reads 0 when no value was set.
     */
    public int groupId;
    /**
     * 入住天数
     */
    public String days;
    /**
     * 价格
     */
    public double price;
    /**
     * 价格
     */
    public double priceYuan;
    /**
     * 子商品的属性列表
     */
    public List<PreSellBranchPropVO> props;
}

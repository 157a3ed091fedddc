/*
 * Aggregates the full details of one pre-sell stamp: prices, limits, rules, sale type, alternative
 * hotels, validity windows, bound product and goods. It builds its date ranges from
 * PreSellStampDuration and nests PreSellProductSaleType, PreSellChangeHotel, PreSellStampProduct
 * and PreSellStampGoods, all of them public and Serializable.
 */
package com.alsaria.storage.model;

import java.io.Serializable;
import java.util.List;

public class PreSellStampDetails  implements Serializable {
    public String bookingMsg;
    // 预售码
    public String stampNo;
    // 预售码id
    public String id;
    // 关联游玩有效期日期
    public List<PreSellStampDuration> associatedProdAvailTimeSlot;
    /**
     * activityStatus is free text and is not tied to any enum here.
     */
    public String activityStatus;
    // 定金
    public double downPayment;
    public double downPaymentYuan;
    // 销售价
    public double salePrice;
    public double salePriceYuan;
    // 结算价
    public double setPrice;
    // 印制价
    public double printPrice;
    public double printPriceYuan;
    // 限量
    public int buyMax;
    // 备注
    public String remarks;
    // 库存级别
    public int inventoryLevel;
    // 使用规则限制
    public String ruleRestrict;
    // 预售码产品类型
    public PreSellProductSaleType saleType;
    // 可以换成其他产品的酒店
    public List<PreSellChangeHotel> changeHotels;
    // 描述
    public String description;
    // 名称
    public String name;
    // 尾款支付截止日
    public String finalPayDeadLine;
    // 占位预售券是否在销售起始时间到结束时间
    public boolean onSale;
    // 预售码使用有效期
    public PreSellStampDuration stampRedeemableDuration;
    // 预售销售有效期
    public PreSellStampDuration stampOnsaleDuration;
    /**
     * balanceDueInHour is held as a string, not a number, so nothing here checks that it is
     * numeric.
     */
    public String balanceDueInHour;
    // 给客户提醒时间，返回预计给客人发通知时间
    public String remindCustomerDate;
    // 关联产品
    public PreSellStampProduct boundMerchant;
    // 品类
    public List<PreSellStampGoods> goods;
    // 产品经理id/销售经理id
    public String productManagerId;
    // 产品经理名称/销售经理名称
    public String productManagerName;
}

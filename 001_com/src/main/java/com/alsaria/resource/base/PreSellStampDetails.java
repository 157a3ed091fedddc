package com.alsaria.resource.base;

import java.io.Serializable;
import java.util.List;

/**
 * Full stamp description. Every nested type held here (goods, saleType, durations, boundMerchant,
 * changeHotels) implements Serializable. Adding a field of a non-serializable type would make
 * serializing this class fail at runtime.
 */
public class PreSellStampDetails implements Serializable {

    /**
     * The dates and the hour count below are plain strings, so nothing here enforces the formats
     * their comments give.
     */
    public String id;

    /**
     * 邮票名称
     **/
    public String name;

    /**
     * 邮票编号
     **/
    public String stampNo;

    /**
     * 邮票产品描述
     **/
    public String description;

    /** 产品经理id**/
    public String productManagerId;

    /** 产品经理name**/
    public String productManagerName;

    /**
     * 使用日期限制，如2015年5月至2016年1月，节假日不可用
     */
    public String ruleRestrict;

    /**
     * 备注信息
     */
    public String remarks;

    /**
     * 是否被上架
     */
    public boolean onSale;

    /**
     * 定金有效时间 - 格式  YYYY.MM.DD HH:MM:SS
     */
    public String remindCustomerDate;

    /**
     * 尾款支付时间 - 格式  YYYY.MM.HH:MM:SS - 单位换算成"天". MM:DD 转换为最终支付到某天
     */
    public String finalPayDeadLine;

    /**
     * 尾款支付提前小时数
     */
    public String balanceDueInHour;

    /**
     * 原价 - 无优惠展示时，单个邮票原价
     */
    public double printPrice;
    
    /** 子产品列表**/
    public List<PreSellStampGoods> goods;


    /**
     * 售价 - 仓库价 + 可售卖毛利润
     */
    public double salePrice;

    /**
     * 定金价 - 最后展示时作为总价展示
     */
    public double downPayment;

    /** 售价 - 仓库价 + 可售卖毛利润 - 根据算出来币种转换成元**/
    public double salePriceYuan;

    /** 定金价 - 最后展示时作为总价展示 - 根据算出来币种转换成元**/
    public double downPaymentYuan;

    /** 原价 - 无优惠展示时，单个邮票原价 - 根据算出来币种转换成元**/
    public double printPriceYuan;

        /** 成本 - 仓库价**/
    public double setPrice;

    /**
     * Amounts in this class are doubles, so sums carry binary rounding; for example, 0.1 + 0.2
     * yields 0.30000000000000004. Round before comparing or displaying.
     */
    public PreSellProductSaleType saleType;

    /**可预约时段列表**/
    public List< PreSellStampDuration > associatedProdAvailTimeSlot ;

    /**邮戳可售时间**/
    public PreSellStampDuration stampOnsaleDuration;

    /**邮页可兑换时间**/
    public PreSellStampDuration  stampRedeemableDuration;

    /**绑定的商家信息 - 一个邮票下面会有多个商品，每个商品会有一个商家信息**/
    public PreSellStampProduct boundMerchant;

    /**
     * 邮票当前状态 - 审核未通过 coupon.status.EDITED   审核通过 coupon.status.AUDITED
     * 已取消 coupon.status.CANCELED     终止售卖 product.status.DISCONTINUE / product.status.UNCATEGORIZED
     * 有效 coupon.status.EFFECTED
     */
    public String activityStatus;

    /**
     * 预订提示信息
     */
    public String bookingMsg;
	
	/*库存容量*/
	public int inventoryLevel;
	
	/*最多购买数量*/
    public int buyMax;
	

    /**修改的酒店信息**/
    public List< PreSellChangeHotel > changeHotels;
}

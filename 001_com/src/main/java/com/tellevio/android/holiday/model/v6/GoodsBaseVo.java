/*
 * Serializable description of one supplier goods item: limits on quantity and stay length, its
 * date-price list and related-goods links, plus fields copied in for a chosen sale date, such as
 * stock, adult and child counts, settlement price, and the owning product and branch.
 */
package com.tellevio.android.holiday.model.v6;

import java.io.Serializable;
import java.util.List;

/**
 * Money fields marked as fen are hundredths of a yuan held as double, so an auditPrice of 12800
 * means 128.00 yuan. A new object starts with oversellFlag as "" rather than null and combTicket
 * as false.
 */
public class GoodsBaseVo implements Serializable {

    /**
     * 商品id
     */
    public String suppGoodsId;
    /**
     * 供应商id
     */
    public String supplierId;
    /**
     * 商品类型ID：关联ALL_CODE.CODE_VALUE
     */
    public String goodsType;
    /**
     * 商品名称
     */
    public String goodsName;
    /**
     * 超卖标志：(ALL_CODE.CATEGORY_CODE的code）：
     * 超卖补票支持：s,超卖补差价支持：p,超卖不支持：f
     */
    public String oversellFlag = "";
    /**
     * 商品最小起订数量
     */
    public int minQuantity;
    /**
     * 商品最大预定数量
     */
    public int maxQuantity;
    /**
     * 最少入住天数
     */
    public int minStayDay;
    /**
     * 最大入住天数
     */
    public int maxStayDay;
    public String certValidDay;
    /**
     * 是否组合票
     */
    public boolean combTicket = false;
    /**
     * 日期价格的基本项信息
     */
    public List<SuppGoodsBaseTimePriceVo> suppGoodsBaseTimePriceVoList;
    /**
     * 商品关联的商品ID
     */
    public List<GoodsRelationVo> suppGoodsRelationVoList;

    // 以下为复制数据
    /**
     * 销售日期
     */
    public String specDate;
    /**
     * 商品可用库存
     */
    public int minReal;
    /**
     * 商品购买数量
     */
    public int adult;
    /**
     * 商品购买数量
     */
    public int child;

    /**
     * 结算价，单位：分
     */
    public double auditPrice;

    /**
     * 商品所属产品ID
     */
    public String productId;
    
    /**
     * 产品分支ID
     */
    public String productBranchId;
    public String branchName;
    /**
     * 产品分支基本信息
     */
    public ProductBranchBaseVo productBranchBaseVo;
    /**
     * 最低价 单位：分
     */
    public double dailyLowestPrice;
    
    /**
     * 日历页特有 指定日期
     * */
    public String specDateStr;
}

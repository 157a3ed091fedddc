/*
 * Holds the basic data of one goods item as a serializable bean with public fields and no
 * accessors. Identifiers and several amounts are kept as strings. Counts and limits are primitive
 * ints that read 0 until assigned. Related goods are stored in suppGoodsRelationVoList as
 * GoodsRelationVo entries.
 */
package com.alsaria.resource.other;

import com.alsaria.base.util.ClassVerifier;
import com.alsaria.resource.holiday.ProductBranchBaseVo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 商品基本信息
 */
public class GoodsBaseVo implements Serializable{
	
	public String productId;
	/**
	 * Primitive flag that reads false unless assigned; combTicket behaves the same way.
	 */
	public boolean circusGoods ; 
	
	public String goodsName;
	
	public String suppGoodsId;
	
	public String branchName;
	
	public String productBranchId;
	
	public String goodsType;
	
	public ProductBranchBaseVo productBranchBaseVo;
	
	public String payTarget;
	public String cancelFlag;
	/*
	 * 不定期商品标识
	 */
	public String aperiodicFlag;
	public String certValidDay;
	
	/**
	 * 手机返现额度
	 */
	public String mobileRebate;
	
	/**
	 * 不定期商品 - 有效时间校验提示信息
	 */
	public String aperTicketTimeValidMsg;
	
	/**
	 * 已选日历
	 */
	public String specDateStr;
	/**
	 * 已选日历
	 */
	public String specDate;
	/**
	 * 是否为套票 
	 */
	public boolean combTicket;
	/**
	 * 成人个数
	 */
	public int adult;
	/**
	 * 儿童个数
	 */
	public int child;
	/**
	 * 需要最小人数
	 */
	public int minReal;
	/**
	 * 可购买最大数量
	 */
	public int maxQuantity;
	/**
	 * 可以购买的最小数量
	 */
	public int minQuantity;
	/**
	 * 最大间夜
	 */
	public int maxStayDay;
	/**
	 * 最小间夜
	 */
	public int minStayDay;
	
	public List<SuppGoodsBaseTimePriceVo> suppGoodsBaseTimePriceVoList;

	/**
	 * 商品关系列表
	 */
	public List<GoodsRelationVo> suppGoodsRelationVoList;  

	/**
	 * 取消策略类型
	 */
	public String cancelStrategyType;
	/**
	 * 取消策略说明
	 */
	public String cancelStrategyContent;
	/*
	 * 最低卖价
	 */
	public double dailyLowestPrice;
	/**
	 * 审核价格
	 */
	public double auditPrice;
	/**
	 * 供应商ID
	 */
	public  String supplierId;
	public SuppGoodsExpVo suppGoodsExpVo;
	/**
	 * Starts as the empty string rather than null, unlike the other reference fields here. A null
	 * check on it therefore fails for a fresh instance, so test for "" instead.
	 */
	public String oversellFlag="";
	public Map<String,String> selectPriceMap;
	
	public GoodsBaseVo() {
		// 引用ClassVerifier，使其随本类加载
		if (ClassVerifier.PREVENT_VERIFY) {}
	}
	
}

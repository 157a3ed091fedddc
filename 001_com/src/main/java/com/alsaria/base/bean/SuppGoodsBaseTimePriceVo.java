/*
 * Price and stock for one supplier goods item on a date or date range: adult, child and gap
 * quantity limits, and audit, adult, child and gap prices, each held both raw and in yuan. The raw
 * and yuan fields are separate, with no conversion here, so nothing keeps them in step.
 */
package com.alsaria.base.bean;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;

/**
 * 根据时间查询价格和库存的数据对象
 */
public class SuppGoodsBaseTimePriceVo implements Serializable {

	public String suppGoodsId;

	/**
	 * yyyyMMdd
	 */
	public String specDate;

	/**
	 * MM-dd早|晚30 yyyyMMdd
	 */
	public String specDateStr;

	public String breakfastFlag;

	/**
	 * yyyyMMdd
	 */
	public String startDate;

	/**
	 * yyyyMMdd
	 */
	public String endDate;

	/***
	 * 最小成人库存
	 */
	public int minLocalAdultQuantity;

	/***
	 * 最大成人库存
	 */
	public int maxLocalAdultQuantity;

	/***
	 * 儿童最大库存
	 */
	public int maxLocalChildQuantity;
	/**
	 * 儿童最小库存
	 */
	public int minLocalChildQuantity;
	/**
	 * 差价最小库存
	 */
	public int minLocalGapQuantity;
	/**
	 * 差价最大库存
	 */
	public int maxLocalGapQuantity;
	/**
	 * 审核价格
	 */
	public double auditPrice;
	/**
	 * 审核价格单位元
	 */
	public double auditPriceYuan;
	/**
	 * 成人销售价格
	 */
	public double price;

	/**
	 * 成人销售价格单位元
	 */
	public double priceYuan;
	/**
	 * 儿童销售价格
	 */
	public double childPrice;
	/**
	 * 儿童销售价格单位元
	 */
	public double childPriceYuan;
	/**
	 * 差价
	 */
	public double gapPrice;

	/**
	 * 差价单位元
	 */
	public double gapPriceYuan;

	public String localDetailUrl;

	/**
	 * Every quantity and price starts at 0, so a zero value cannot be told apart from one never
	 * set.
	 */
	public SuppGoodsBaseTimePriceVo() {
		// 引用 AntilazyLoad，防止类被预校验
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}
}

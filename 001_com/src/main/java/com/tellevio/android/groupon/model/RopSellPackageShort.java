/*
 * Carries a shortened package record as plain public String fields: prices, package and line route
 * identifiers and type markers, all null until assigned.
 */
package com.tellevio.android.groupon.model;

import java.io.Serializable;

/**
 * 截短的套餐信息
 */
public class RopSellPackageShort implements Serializable {
	 
	public String productId;
	public String marketPrice; // 市场价
	public String sellPrice; // 销售价
	public String lineRouteId; // 商品id
	public String packageType; // 多规格标记
	public String tntSellPackageId; // 规格id
	public String alsariaPackageType;
	public RopSellPackageShort() {
		super();
	}
}

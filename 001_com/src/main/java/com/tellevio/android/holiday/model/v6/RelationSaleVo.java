/*
 * Serializable group of related sale items under one category: a display name, a type, a Long
 * category id and the SuppGoodsSaleReVo entries it holds.
 */
package com.tellevio.android.holiday.model.v6;

import java.io.Serializable;
import java.util.List;

public class RelationSaleVo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 分类对应的子项名称
	 */
	public String name;
	/**
	 * 对应的子项goodsVOList[],对应goods
	 */
	public List<SuppGoodsSaleReVo> suppGoodsSaleReVos;

	public String type;
	
	public Long categoryId;

}

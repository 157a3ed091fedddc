/*
 * Holds the filter options for a region sub-list: one Data object with price, region, date and
 * category list containers as public fields.
 */
package com.tellevio.android.groupon.model;

import com.tellevio.android.groupon.model.vo.CategoryListVo;
import com.tellevio.android.groupon.model.vo.GroupbuyDestListVo;
import com.tellevio.android.groupon.model.vo.RopGroupbuyDateListVo;
import com.tellevio.android.groupon.model.vo.RopPriceListVo;
import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;

/**
 * 主题馆地区子列表筛选器GSON模型
 */
public class SpecialPlaceListModel extends BaseModel implements Serializable {
	/**
	 * Read-only from outside: with no setter, getData returns null until the field is populated.
	 */
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data implements Serializable {
		public RopPriceListVo ropPriceList; // 价格列表
		public GroupbuyDestListVo destList; // 地区列表
		public RopGroupbuyDateListVo groupbuyDateList; // 日期列表
		public CategoryListVo categoryList; // 产品分类列表
	}
}

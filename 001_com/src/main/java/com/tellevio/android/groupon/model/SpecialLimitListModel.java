/*
 * Holds the filter options for a special-price list: one data object with category, date, sort and
 * departure lists, exposed as public fields.
 */
package com.tellevio.android.groupon.model;

import com.tellevio.android.groupon.model.vo.CategoryConverterVo;
import com.tellevio.android.groupon.model.vo.GroupbuyDateVo;
import com.tellevio.android.groupon.model.vo.GroupbuyDestVo;
import com.tellevio.android.groupon.model.vo.GroupbuySortParamVo;
import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 特价分类列表筛选器GSON模型
 */
public class SpecialLimitListModel extends BaseModel implements Serializable {
	private SpecialLimitListData data;

	public SpecialLimitListData getData() {
		return data;
	}

	public static class SpecialLimitListData implements Serializable {
		/**
		 * Each list is null until assigned, so callers must check it before iterating rather than
		 * assume an empty list.
		 */
		public List<CategoryConverterVo> categoryConverterVo; // 产品分类列表
		public List<GroupbuyDateVo> groupbuyDate; // 日期列表
		public List<GroupbuySortParamVo> groupbuySortParam; // 排序列表
		public List<GroupbuyDestVo> destList;                 // 出发地列表

	}
}

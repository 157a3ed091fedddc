/*
 * Suggestion response shape with two fields, datas and data, each able to hold a suggestion list
 * and destination flag.
 */
package com.alsaria.search.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

/**
 * 关键字提示 - 返回数据结构
 */
public class AutoSearchListModel extends BaseModel{
	
	public ModelItem datas;
	public ModelItem data;
	
	public class ModelItem{
		public List<AutoSearchBean> list;
		public boolean keywordIsDest ;	
	}
}

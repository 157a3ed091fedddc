/*
 * Holds a response whose payload, under either datas or data, is a keywordIsDest flag and a list
 * of HomeAutoSearchModel entries.
 */
package com.alsaria.search.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class HomeAutoSearchListModel extends BaseModel {
	public ModelItem datas;
	public ModelItem data;

	public class ModelItem{

		public boolean keywordIsDest;
		public List<HomeAutoSearchModel> list;
	}
}

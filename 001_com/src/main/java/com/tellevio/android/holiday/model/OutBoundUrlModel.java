package com.tellevio.android.holiday.model;

import com.alsaria.base.bean.base.BaseModel;

public class OutBoundUrlModel extends BaseModel {
	public Data data;
	
	/**
	 * This is a non-static inner class, and toCJYSearchUrl is null unless assigned.
	 */
	public class Data{
		public String toCJYSearchUrl;
	};
	
}

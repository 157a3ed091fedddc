/*
 * Response wrapper whose nested Data holds a single toCJYSearchUrl string.
 */
package com.tellevio.android.holiday.model;

import com.alsaria.android.foundation.bean.BaseModel;

public class OutBoundUrlModel extends BaseModel {
	public Data data;
	
	public class Data{
		public String toCJYSearchUrl;
	};
	
}

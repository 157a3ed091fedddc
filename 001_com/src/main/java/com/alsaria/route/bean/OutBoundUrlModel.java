/*
 * Response model whose data object carries one URL string; the inner Data is not Serializable.
 */
package com.alsaria.route.bean;

import com.alsaria.android.foundation.bean.BaseModel;

public class OutBoundUrlModel extends BaseModel {
	
	public Data data;
	
	public class Data {
		public String toCJYSearchUrl;
	}
	
}

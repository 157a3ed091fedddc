/*
 * BaseModel subclass whose data field holds an inner Data type with no fields.
 */
package com.tellevio.android.travel.bean;

import com.alsaria.android.foundation.bean.BaseModel;

public class TravelDeleteBean extends BaseModel {

	public Data data = null;
	
	public class Data {
	}
}

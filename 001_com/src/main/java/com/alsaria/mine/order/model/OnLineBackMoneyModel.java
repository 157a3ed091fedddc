/*
 * Holds a response whose data carries a commit flag string, empty by default.
 */
package com.alsaria.mine.order.model;

import com.alsaria.android.foundation.bean.BaseModel;

public class OnLineBackMoneyModel extends BaseModel {
	public Data data;
	
	public class Data{
		public String commitFlag = ""; 
	}
}

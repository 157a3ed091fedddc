/*
 * Holds a response whose data carries a list of reason strings, null until filled.
 */
package com.alsaria.mine.order.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class OnLineBackMoneyReasaonModel extends BaseModel {
	public Data data = null;
	
	public class Data{
		public List<String> reasonList  = null;
	}
}

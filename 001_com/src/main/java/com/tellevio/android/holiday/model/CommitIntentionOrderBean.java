/*
 * Response wrapper whose nested Data carries a single saveFlag string, which is empty by default.
 */
package com.tellevio.android.holiday.model;

import com.alsaria.android.foundation.bean.BaseModel;

public class CommitIntentionOrderBean extends BaseModel{
	public Data data = null;
	/**
	 * Data is an inner class, not a static one, so each instance is tied to an enclosing bean.
	 */
	public class Data{
		public String saveFlag = "";
	}
}

/*
 * BaseModel subclass whose data carries a trip's id, image, summary, title and link.
 */
package com.tellevio.android.travel.bean;

import com.alsaria.android.foundation.bean.BaseModel;

public class TravelShareBean extends BaseModel {

	public Data data = null;

	public class Data {
		public String tripId = "", tripImage = "", tripSummary = "",
				tripTitle = "", tripUrl = "";
	}
}

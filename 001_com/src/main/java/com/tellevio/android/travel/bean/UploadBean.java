/*
 * BaseModel subclass; data holds image URLs, a success string and a trip id.
 */
package com.tellevio.android.travel.bean;

import com.alsaria.android.foundation.bean.BaseModel;

public class UploadBean extends BaseModel {

	public Data data = null;

	public class Data {
		public String imgUrl = "", remoteImgUrl = "",
				success = "", tripId = "";
	}

}

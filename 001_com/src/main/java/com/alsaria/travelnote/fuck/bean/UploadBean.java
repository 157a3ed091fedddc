/*
 * Adds upload result data to BaseModel; data is null until assigned, and success is a String.
 */
package com.alsaria.travelnote.fuck.bean;

import com.alsaria.android.foundation.bean.BaseModel;

public class UploadBean extends BaseModel {
	public Data data = null;

	public class Data {
		public String imgUrl = "";
		public String remoteImgUrl = "";
		public String success = "";
		public String tripId = "";
	}
}

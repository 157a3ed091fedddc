/*
 * Response wrapper for hotel pop-up details; the payload is reached through getStructuredData.
 * Data holds names, address, description and image lists, but only largeImages and facilitys have
 * accessors. Facilitys is a code and value pair.
 */
package com.tellevio.android.holiday.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

public class HolidayHotelPopModel extends BaseModel implements Serializable {
	private Data data;
	
	public Data getStructuredData() {
		return data;
	}
	public class Data implements Serializable {
		public String productName;
		public String productId;
		private List<String> smallImages;
		private List<String> largeImages;
		private List<String> middleImages;
		public String productAddress;
		private String images;
		public String description;
		private List<Facilitys> facilitys;
		
		public List<Facilitys> getFacilitys() {
			return facilitys;
		}
		public String placeType;
		public List<String> getLargeImages() {
			return largeImages;
		}
	}
	public class Facilitys implements Serializable{
		public String code;
		public String value;
	}

}

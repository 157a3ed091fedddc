/*
 * Holds keyword auto-complete results: a BaseModel whose data object wraps a list of suggestion
 * items, and each item exposes its location name through a getter and setter. Both nested types
 * are inner, non-static classes, so creating one needs an enclosing instance. Every type here
 * declares serialVersionUID 1.
 */
package com.alsaria.hotel.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

public class HotelKeywordSearchAutoCompleteModel extends BaseModel implements Serializable {
	
	private static final long serialVersionUID = 1L;

	private HotelKeywordSearchAutoCompleteData data;

	public HotelKeywordSearchAutoCompleteData getData() {
		return data;
	}

	public void setData(HotelKeywordSearchAutoCompleteData data) {
		this.data = data;
	}

	public class HotelKeywordSearchAutoCompleteData implements Serializable{
		
		private static final long serialVersionUID = 1L;
		private boolean hasNext;
		private List<HotelKeywordSearchAutoCompleteItem> list;
		
		public List<HotelKeywordSearchAutoCompleteItem> getList() {
			return list;
		}
		public void setList(List<HotelKeywordSearchAutoCompleteItem> list) {
			this.list = list;
		}
	}
	
	public class HotelKeywordSearchAutoCompleteItem implements Serializable{
		
		private static final long serialVersionUID = 1L;
		
		/**
		 * locationId, locationType and pinyin have no accessors, so only this class or reflection
		 * can reach them.
		 */
		private String locationId;
		private String locationName;
		private String locationType;
		private String pinyin;
		
		public String getLocationName() {
			return locationName;
		}
		public void setLocationName(String locationName) {
			this.locationName = locationName;
		}
	}
}

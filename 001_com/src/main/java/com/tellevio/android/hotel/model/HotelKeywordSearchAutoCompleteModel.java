/*
 * Response wrapper for hotel keyword autocomplete: data holds a page object with a list of
 * location items. Both nested types are non-static inner classes, so instances belong to an outer
 * HotelKeywordSearchAutoCompleteModel.
 */
package com.tellevio.android.hotel.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 酒店搜索关键字实体
 */
public class HotelKeywordSearchAutoCompleteModel extends BaseModel implements Serializable{

	/**
	 * Fixing serialVersionUID at 1 keeps serialized forms readable across compatible edits; each
	 * nested class declares its own.
	 */
	private static final long serialVersionUID = 1L;
	
	private HotelKeywordSearchAutoCompleteData data;

	public HotelKeywordSearchAutoCompleteData getData() {
		return data;
	}

	public void setData(HotelKeywordSearchAutoCompleteData data) {
		this.data = data;
	}
	/**
	 * Non-static, so creation needs an outer instance and serialization also writes that outer
	 * object; hasNext has no accessor here.
	 */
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
	/**
	 * Only locationName has accessors; locationId, locationType and pinyin are reachable only from
	 * the enclosing class or by reflection.
	 */
	public class HotelKeywordSearchAutoCompleteItem implements Serializable{
		private static final long serialVersionUID = 1L;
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

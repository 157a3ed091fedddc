/*
 * Wraps a list of keyword suggestions, each a tip text and a type string, as the data payload of a
 * BaseModel. data has a getter but no setter, so it can be assigned only inside the class or by
 * reflection.
 */
package com.alsaria.hotel.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

public class HotelSearchKeyWordAutoCompleteModel extends BaseModel implements Serializable {
	
	
	private ArrayList<HotelKeyWordInfo> data;
	public ArrayList<HotelKeyWordInfo> getData() {
		return data;
	}

	
	public class HotelKeyWordInfo implements Serializable
	{
		private String keyWordTip;
		private String keyWordType;
		
		public String getKeyWordTip() {
			return keyWordTip;
		}
		
		public void setKeyWordTip(String keyWordTip) {
			this.keyWordTip = keyWordTip;
		}
	
	
		public String getKeyWordType() {
			return keyWordType;
		}
		
		public void setKeyWordType(String keyWordType) {
			this.keyWordType = keyWordType;
		}
	}
	
}

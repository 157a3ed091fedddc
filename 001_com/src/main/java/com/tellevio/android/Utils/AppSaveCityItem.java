/*
 * Flattens a city or visa province model into a single hyphen-joined string of its fields,
 * returning null for a null model.
 */
package com.tellevio.android.Utils;

import com.alsaria.resource.visa.VisaProvinceModels;
import com.alsaria.base.bean.CityItem;

/**
 * 
 * APP端保存选择的城市
 * 
 *
 */
public class AppSaveCityItem {
	
	
	public static String encodeCityItem(CityItem model,String hostName){
		String value=null;
		if(model == null){
			return value;
		}
		// Eight fields with hostName last, and null fields appear as the text null. A field that
		// itself contains a hyphen shifts every later position for anyone splitting the string.
		value=model.getStation_code()+
				"-"+model.getPinyin()+
				"-"+model.isHot()+
				"-"+model.getSubName()+
				"-"+model.getId()+
				"-"+model.getStation_name()+
				"-"+model.getIs_foreign()+
                "-"+hostName;
		
		return value;
	}
	
	public static String encodeVisaProvince(VisaProvinceModels.VisaProvinceModel model){
		String value=null;
		if(model == null){
			return value;
		}
		// Seven fields in a similar order: is_sub stands where subName is, is_hide where the
		// foreign flag is, and there is no host name.
		value=model.station_code+
				"-"+model.pinyin+
				"-"+model.is_hot +
				"-"+model.is_sub +
				"-"+model.id +
				"-"+model.station_name+
				"-"+model.is_hide;
		return value;
	}
}

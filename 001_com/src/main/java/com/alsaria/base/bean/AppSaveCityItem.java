/*
 * Flattens city records into one hyphen-joined string each. A null record gives null instead of a
 * string. Both methods use the same separator and append fields in a fixed order, so code that
 * splits these strings depends on that order.
 */
package com.alsaria.base.bean;

import com.alsaria.base.bean.visa.VisaProvinceModels;

public class AppSaveCityItem {

	/**
	 * Yields eight parts, with inin last; a null field appears as the text "null", e.g.
	 * "BJ-beijing-true-null-…".
	 */
	public static String formatCityItmeToStr(CityItem cityItem,String inin){
		if(cityItem == null){
			return null;
		}
		StringBuffer str = new StringBuffer();
		str.append(cityItem.getStation_code());
		str.append("-");
		str.append(cityItem.getPinyin());
		str.append("-");
		// isHot() combines all three hot sources on CityItem, so the stored value is the merged
		// flag.
		str.append(cityItem.isHot());
		str.append("-");
		str.append(cityItem.getSubName());
		str.append("-");
		str.append(cityItem.getId());
		str.append("-");
		str.append(cityItem.getStation_name());
		str.append("-");
		str.append(cityItem.getIs_foreign());
		str.append("-");
		str.append(inin);
		return str.toString();
	}

	/**
	 * Yields seven parts and has no trailing extra field, so its parts do not line up with the
	 * CityItem format past the first five.
	 */
	public static String formatCityItemVisa(VisaProvinceModels.VisaProvinceModel cityItem){
		if(cityItem == null){
			return null;
		}
		StringBuffer str = new StringBuffer();
		str.append(cityItem.station_code);
		str.append("-");
		str.append(cityItem.pinyin);
		str.append("-");
		str.append(cityItem.is_hot);
		str.append("-");
		str.append(cityItem.is_sub);
		str.append("-");
		str.append(cityItem.id);
		str.append("-");
		str.append(cityItem.station_name);
		str.append("-");
		str.append(cityItem.is_hide);
		return str.toString();
	}
}

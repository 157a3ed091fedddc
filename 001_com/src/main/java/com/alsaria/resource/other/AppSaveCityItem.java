/*
 * Flattens a city item or visa province model into one '-'-joined string, returning null for a
 * null input.
 */
package com.alsaria.resource.other;

import com.alsaria.resource.visa.VisaProvinceModels;

public class AppSaveCityItem {
	public static String formatCityItmeToStr(CityItem cityItem,String typeSuffix){
		if(cityItem==null){
			return null;
		}
		
		// Uses the fallback getters, so an empty id takes cityId, for example. Null parts become
		// the text "null".
		String tmpStr = cityItem.getStation_code()+"-"
						+cityItem.getPinyin()+"-"
						+cityItem.isHot()+"-"
						+cityItem.getSubName()+"-"
						+cityItem.getId()+"-"
						+cityItem.getStation_name()+"-"
						+cityItem.getIs_foreign()+"-"
						+typeSuffix;
		return tmpStr;
	}
	
	public static String formatCityItemVisa(VisaProvinceModels.VisaProvinceModel vpm){
		if(vpm==null){
			return null;
		}
		
		String tmpStr = vpm.station_code+"-"
						+vpm.pinyin+"-"
						+vpm.is_hot+"-"
						+vpm.is_sub+"-"
						+vpm.id+"-"
						+vpm.station_name+"-"
						+vpm.is_hide;
		return tmpStr;
	}
}

/*
 * Wraps the choose-city response. The inner Data holds an all-city list and a hot-city list, both
 * exposed only through getters and null until populated.
 */
package com.alsaria.route.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

//超级自由行 - 选择城市
public class HolidaySuperFreeChoiceCityModel extends BaseModel {
	private Data data;
	
	public Data getData() {
		return data;
	}
	
	public class Data implements Serializable {
		private List <SuperFreeCityVo> allCitys;
		private List <SuperFreeCityVo> hotCitys;
		public List<SuperFreeCityVo> getAllCitys() {
			return allCitys;
		}
		public List<SuperFreeCityVo> getHotCitys() {
			return hotCitys;
		}
	}
}

/*
 * Response model carrying a single string payload in data, with the rest inherited from BaseModel.
 */
package com.alsaria.route.bean;

import com.alsaria.android.foundation.bean.BaseModel;

//超级自由行 - 通过城市名字拿到code
public class HolidaySuperFreeGetCityCodeModel extends BaseModel {
	
	public String data;
}

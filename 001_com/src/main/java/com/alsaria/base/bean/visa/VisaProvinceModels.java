/*
 * Holds a list of visa province entries, each a VisaProvinceModel of string fields plus an int id
 * that defaults to 0. Neither class implements Serializable, and VisaProvinceModel is an inner
 * class, so each entry is tied to an enclosing VisaProvinceModels.
 */
package com.alsaria.base.bean.visa;

import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.base.util.ClassVerifier;

import java.util.List;

/**签证省份
 */
public class VisaProvinceModels extends BaseModel{
	public List<VisaProvinceModel> data;  

	public VisaProvinceModels() {
		super();
		if (ClassVerifier.a) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public class VisaProvinceModel{
		public String parent_id;
	     public String station_name;
	     public String is_able;
	     public String created_time;
	     public int id;
	     public String is_hide;
	     public String pinyin;
	     public String is_hot;
	     public String is_sub;
	     public String station_code;
	}
	

}

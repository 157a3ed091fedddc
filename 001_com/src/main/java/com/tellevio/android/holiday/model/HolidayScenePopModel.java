/*
 * Response wrapper for scenic-spot pop-up details, reached through getStructuredData. Data exposes
 * name, memo, address, intro, start and end time and star as public fields. Of its private fields,
 * only focusImg is exposed, through getFocus.
 */
package com.tellevio.android.holiday.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

public class HolidayScenePopModel extends BaseModel implements Serializable {
	private Data data;
	
	public Data getStructuredData() {
		return data;
	}
	public class Data implements Serializable{
		private int dest_id;
		public String dest_name;
		public String memo;
		private String parent_id;
		private String parent_name;
		private String pinyin;
		public String address;
		public String intro;
		private String  img_url;
		private String  parents;
		public String startTime;
		public String endTime;
		public String star;
		private String  dest_type;
		private int district_id;
		private List<String> focusImg;
		public List<String> getFocus() {
			return focusImg;
		}
	}

}

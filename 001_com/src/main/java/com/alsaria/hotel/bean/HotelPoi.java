/*
 * Models a map point-of-interest result: a BaseModel whose Data holds a list of HotelMapPoi
 * entries and a customization URL. Each HotelMapPoi carries address strings, a MapLocation with
 * lat and lng, rating details in DetailInfo, and a selection flag reached through isSelected and
 * setSelected. The nested classes are inner, not static, so creating one needs an enclosing
 * instance.
 */
package com.alsaria.hotel.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class HotelPoi extends BaseModel {
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public class Data {

		public List<HotelMapPoi> mapList;
		public String customizationUrl;
		public List<HotelMapPoi> getMapList() {
			return mapList;
		}
	}

	public class HotelMapPoi {
		public String	address;
		public String	area;
		public String	city;
		public String	detail;
		public DetailByUid detailByUid;
		public DetailInfo detail_info;
		/**
		 * An unassigned lineDistance reads 0.0.
		 */
		public double	lineDistance;
		public MapLocation	location;
		public String	name;
		public String	province;
		public String	street_id;
		public String	telephone;
		public String	uid;
		/**
		 * selected is the only private field of HotelMapPoi and the only one with accessors; it
		 * starts false.
		 */
		private boolean selected;

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		public class DetailInfo {
			public String		detail_url;
			public String		distance;
			public String		environment_rating;
			public String		image_num;
			public MapLocation	navi_location;
			public float		overall_rating;
			public String		price;
			public String		service_rating;
			public String		tag;
			public String		type;
		}

		public class MapLocation {
			public String	destName;
			public double	lat;
			public double	lng;
		}


		/**
		 * DetailByUid is private with private fields and no accessors, so its content can be read
		 * only inside HotelMapPoi or by reflection.
		 */
		private class DetailByUid {

			private String	address;
			private String	area;
			private String	city;
			private String	detail;
			private DetailInfo detail_info;
			private MapLocation	location;
			private String	name;
			private String	province;
			private String	street_id;
			private String	telephone;
			private String	uid;

		}
	}
}

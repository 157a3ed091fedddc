/*
 * Serializable holder that pairs a station record with a city record; either may be null.
 */
package com.alsaria.ticket.bean;

import com.alsaria.android.foundation.bean.CityItem;

import java.io.Serializable;

public class StationCityModel implements Serializable {
	/**
	 * 车站数据
	 */
	public Station station;
	/**
	 * 城市数据
	 */
	public CityItem city;
	/**
	 * Station fields keep raw string values, and the hot flag is a string here, not a boolean.
	 */
	public static class Station implements Serializable {
		public String  station_id;
		public String  station_code;
		public String station_name;
		public String type;
		public String pinyin;
        /**
         * 是否热门
         */
        public String is_hot;
		public boolean is_non_exist;
	}
}

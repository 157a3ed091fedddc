/*
 * Holds a linked list of stations, stored as given. Each station's accessors derive an index
 * letter and a hot flag. The getters for pinyin and label do not simply echo their fields, so
 * reads can differ from what was set.
 */
package com.tellevio.android.ticket.model;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.LinkedList;

/**
 * 汽车票地点列表model
 */
public class TicketStationModel extends BaseModel {
	public LinkedList<Data> datas;

	public LinkedList<Data> getDatas() {
		return datas;
	}

	public void setDatas(LinkedList<Data> datas) {
		this.datas = datas;
	}

	public static class Data {
		private String id;
		private String created_time;
		// 车站名称
		private String station_name;
		// 车站编号
		private String station_code;
		// 拼音简写
		private String pinyin;
		// 区域标签
		private String label;
		// 是否热门
		private String is_hot;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getStation_name() {
			return station_name;
		}

		public void setStation_name(String station_name) {
			this.station_name = station_name;
		}

		public String getStation_code() {
			return station_code;
		}

		public void setStation_code(String station_code) {
			this.station_code = station_code;
		}

		public String getCreated_time() {
			return created_time;
		}

		public void setCreated_time(String created_time) {
			this.created_time = created_time;
		}

		/**
		 * Appends the fixed suffix "zhan" on every read, so a stored "beijing" reads as
		 * "beijingzhan". A get after a set therefore does not return the stored value.
		 */
		public String getPinyin() {
			return pinyin+"zhan";
		}

		public void setPinyin(String pinyin) {
			this.pinyin = pinyin;
		}

		public String getIs_hot() {
			return is_hot;
		}

		public void setIs_hot(String is_hot) {
			this.is_hot = is_hot;
		}

		/**
		 * When there is no label but a pinyin is stored, this falls back to the pinyin's first
		 * letter in upper case, so "shanghai" gives "S". It reads the raw field, so the suffix
		 * added by getPinyin never applies.
		 */
		public String getLabel() {
		    if(StringUtils.isEmpty(label) && !StringUtils.isEmpty(pinyin))
		        return pinyin.toUpperCase().substring(0, 1);
			return label;
		}

		/**
		 * Empty input keeps the current label. A label made only of ASCII letters is cut to its
		 * first character, so "BJ" becomes "B"; any other label is stored whole.
		 */
		public void setLabel(String label) {
			if(StringUtils.isEmpty(label)) return;
			if (label.matches("[a-zA-Z]+")) {
				this.label = label.substring(0, 1);
			} else {
				this.label = label;
			}
		}

		/**
		 * True only for exactly "Y". The values "y", "N", empty and null all give false.
		 */
		public boolean isHot() {
			return !StringUtils.isEmpty(is_hot) && is_hot.equals("Y");
		}
	}
}

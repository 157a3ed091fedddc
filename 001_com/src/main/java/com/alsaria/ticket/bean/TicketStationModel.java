/*
 * Station list model whose entries supply search and index helpers: a suffixed pinyin string, a
 * one-letter section label derived from pinyin when none is set, and a hot flag read from a
 * string.
 */
package com.alsaria.ticket.bean;

import android.text.TextUtils;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.LinkedList;

public class TicketStationModel extends BaseModel {

	public LinkedList<Data> datas;


	public LinkedList<Data> getDatas() {
		return datas;
	}

	public void setDatas(LinkedList<Data> datas) {
		this.datas = datas;
	}

	/**
	 * 车站实体
	 */
	public static class Data {

		private String id;
		private String station_name;
		private String station_code; // 站点电码
		private String created_time; // 创建时间
		private String pinyin; // 车站拼音
		private String is_hot;
		private String label;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getStation_name() {
			return this.station_name;
		}

		public void setStation_name(String station_name) {
			this.station_name = station_name;
		}

		public String getStation_code() {
			return this.station_code;
		}

		public void setStation_code(String station_code) {
			this.station_code = station_code;
		}

		public String getCreated_time() {
			return this.created_time;
		}

		public void setCreated_time(String created_time) {
			this.created_time = created_time;
		}

		/**
		 * Appends "zhan" to the stored pinyin, so a null pinyin gives "nullzhan". getLabel reads
		 * the raw field, not this method.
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

		public String getLabel() {
			// Falls back to the upper-cased first letter of pinyin when label is empty, so pinyin
			// "beijing" gives "B". If both are empty, the empty or null label is returned.
			if (TextUtils.isEmpty(label) && !TextUtils.isEmpty(pinyin)) {
				return pinyin.toUpperCase().substring(0, 1);
			}
			return label;
		}

		public void setLabel(String label) {
			// Null or empty input is ignored and the old label is kept. An all-letter label keeps
			// only its first character without changing case, so "abc" gives "a"; anything else is
			// kept whole.
			if (!TextUtils.isEmpty(label)) {
				if (label.matches("[a-zA-Z]+")) {
					this.label = label.substring(0, 1);
				} else {
					this.label = label;
				}
			}
		}

		public boolean isHot() {
			return !TextUtils.isEmpty(is_hot) && is_hot.equals("Y");
		}
	}

}

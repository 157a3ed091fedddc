/*
 * Response of the destination auto-complete search. It extends BaseModel and wraps a data object
 * whose list holds RopAutoCompleteBean suggestions. Each bean has private id, name and pinyin
 * fields behind accessors, plus public city and channel fields.
 */
package com.alsaria.resource.holiday;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 目的地自动补全搜索返回
 * 
 */
public class RopRouteAutoCompleteResponse extends BaseModel implements Serializable {

	private RopRouteAutoCompleteResponseData data;

	public RopRouteAutoCompleteResponseData getData() {
		return data;
	}

	public void setData(RopRouteAutoCompleteResponseData data) {
		this.data = data;
	}

	/**
	 * A non-static inner class: creating one needs an enclosing response instance, as in
	 * response.new RopRouteAutoCompleteResponseData().
	 */
	public class RopRouteAutoCompleteResponseData implements Serializable{

		private List<RopAutoCompleteBean> autoCompleteList;

		public List<RopAutoCompleteBean> getAutoCompleteList() {
			return autoCompleteList;
		}

		public void setAutoCompleteList(
				List<RopAutoCompleteBean> autoCompleteList) {
			this.autoCompleteList = autoCompleteList;
		}

	}
	public static class RopAutoCompleteBean implements Serializable {

		private String id;
		private String name;
		private String pinyin;

		public  boolean city ;//是否按城市跳转
		public  String channel;
 
		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		/**
		 * getState and setState read and write the pinyin field, and no accessor named after
		 * pinyin exists.
		 */
		public String getState() {
			return pinyin;
		}

		public void setState(String state) {
			this.pinyin = state;
		}

	}

}

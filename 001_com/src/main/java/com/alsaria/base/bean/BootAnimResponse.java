/*
 * Holds the splash-screen configuration response: a list of entries, each giving an image, its
 * size, a timeout, a sort value, a click target and a display flag. It is a plain holder with
 * getters and setters, on top of the fields inherited from BaseModel.
 */
package com.alsaria.base.bean;

import com.alsaria.android.foundation.bean.BaseModel;


import java.util.List;

/**
 * 闪屏数据
 */
public class BootAnimResponse extends BaseModel {

	/**
	 * Stays null until set; callers must check for null before iterating.
	 */
	private List<BootAnimModel> datas;

	public List<BootAnimModel> getDatas() {
		return datas;
	}

	public void setDatas(List<BootAnimModel> datas) {
		this.datas = datas;
	}


	/**
	 * A non-static inner class, so creating one with new needs an enclosing BootAnimResponse.
	 * Until they are set, timeOut and sorts are 0 and display is false.
	 */
	public class BootAnimModel {
		/**
		 * 名字
		 */
		private String name;
		/**
		 * 图片尺寸
		 */
		private String size;
		/**
		 * 图片路径
		 */
		private String imgUrl;
		/**
		 * 超时时长
		 */
		private int timeOut;
		/**
		 * 一级栏目
		 */
		private String firstChannel;
		/**
		 * 排序
		 */
		private int sorts;

		/**
		 * 点击跳转地址
		 */
		private String clickUrl;

		/**
		 * 是否显示
		 */
		private boolean display;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getSize() {
			return size;
		}

		public void setSize(String size) {
			this.size = size;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}

		public int getTimeOut() {
			return timeOut;
		}

		public void setTimeOut(int timeOut) {
			this.timeOut = timeOut;
		}

		public String getFirstChannel() {
			return firstChannel;
		}

		public void setFirstChannel(String firstChannel) {
			this.firstChannel = firstChannel;
		}

		public int getSorts() {
			return sorts;
		}

		public void setSorts(int sorts) {
			this.sorts = sorts;
		}

		public String getClickUrl() {
			return clickUrl;
		}

		public void setClickUrl(String clickUrl) {
			this.clickUrl = clickUrl;
		}

		public boolean isDisplay() {
			return display;
		}

		public void setDisplay(boolean display) {
			this.display = display;
		}

	}
}

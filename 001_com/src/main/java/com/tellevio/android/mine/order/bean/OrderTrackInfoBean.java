/*
 * Response model for order tracking: a BaseModel whose data is a list of entries, each with a
 * date, content text, a state code and optional trailing link text.
 */
package com.tellevio.android.mine.order.bean;

import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.base.util.ClassVerifier;

import java.util.List;

public class OrderTrackInfoBean extends BaseModel {

	public List<OrderTrackInfo> data;

	public OrderTrackInfoBean() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public static class OrderTrackInfo {

		public String date;
		public String content;
		/**
		 * 状态 1-4 决定 hrel 链接的点击行为
		 */
		public String state;
		/**
		 * 拼在 content 之后的可点击文字
		 */
		public String hrel;
	}
}

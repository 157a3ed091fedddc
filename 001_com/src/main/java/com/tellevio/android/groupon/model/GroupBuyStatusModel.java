package com.tellevio.android.groupon.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;

public class GroupBuyStatusModel extends BaseModel{

		/**
		 * Stays null until set. The accessors are named after the type, not getData.
		 */
		private GroupBuyStatusData data;


		/**
		 * @return the data
		 */
		public GroupBuyStatusData getGroupBuyStatusData() {
			return data;
		}

		/**
		 * @param data the data to set
		 */
		public void setGroupBuyStatusData(GroupBuyStatusData data) {
			this.data = data;
		}

		/**
		 * Static nested, so an instance can be built and serialized without an enclosing model.
		 */
		public static class GroupBuyStatusData implements Serializable {
			public String groupbuyStatus; // 状态
			public String groupbuyTips;   // 提示
			public String buttonText;     // 按钮文字
		}

}

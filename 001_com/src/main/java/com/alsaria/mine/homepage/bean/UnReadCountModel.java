/*
 * Response model for unread counts whose data holds a list of entries. Each entry has a count and
 * a category as strings, plus activation flags, tips and jump URLs. Both nested classes are inner
 * rather than static, so building an entry by hand needs an enclosing UnReadCount, and that in
 * turn needs a model.
 */
package com.alsaria.mine.homepage.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class UnReadCountModel extends BaseModel {

	private UnReadCount data;

	public UnReadCount getData() {
		return this.data;
	}

	public void setData(UnReadCount data) {
		this.data = data;
	}

	public class UnReadCount {

		public List<UnReadCountInfo> getList() {
			return list;
		}

		public void setList(List<UnReadCountInfo> list) {
			this.list = list;
		}

		/**
		 * The field is public and also has a getter and setter, and all three reach the same list.
		 * It stays null until it is set.
		 */
		public List<UnReadCountInfo> list;

		public class UnReadCountInfo {
			/**
			 * The count is text, so callers must parse it themselves. It is null when never set.
			 */
			private String count; // 未读数


			private String queryType;// 类目

			//BT相关的处理

			//是否已激活
            public boolean activation;

            //是否已报送审批
			public boolean inApprove;

            //提示语 （点击激活处提示，拒绝提示等）
			public String tips;

			//激活二维码url
			public String activateUrl;

			//BT大管家跳转url
			public String btDetialUrl;

			//品类跳转url
			public String redirectUrl;

			public String getCount() {
				return count;
			}

			public void setCount(String count) {
				this.count = count;
			}

			public String getQueryType() {
				return queryType;
			}

			public void setQueryType(String queryType) {
				this.queryType = queryType;
			}

		}
	}
}

package com.alsaria.mine.homepage.bean;

import com.alsaria.android.foundation.bean.BaseModel;

/**
 * 获取用户订单待点评数量
 */
public class WaitCommentOrderRemindModel extends BaseModel {

	public WaitCommentOrderRemindModelData data;

	/**
	 * Inner, not static: an instance needs an enclosing WaitCommentOrderRemindModel.
	 */
	public class WaitCommentOrderRemindModelData {
		//订单待点评数量
		public int orderNum;
		//lvpound
		public long lvpound;
		//有未点评订单时是否弹框
		public boolean popUp;
	}

}

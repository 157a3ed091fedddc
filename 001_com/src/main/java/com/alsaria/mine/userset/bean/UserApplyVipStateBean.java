/*
 * Response model for the membership-application state request: the shared BaseModel envelope plus
 * a data payload that may be null.
 */
package com.alsaria.mine.userset.bean;

import com.alsaria.android.foundation.bean.BaseModel;

public class UserApplyVipStateBean extends BaseModel {
	public UserApplyVipState data;

	public static class UserApplyVipState {
		/** 会员状态，NOT_ALLOW_APPLY_VIP-无权限 */
		public String memberStatus;
		/** 是否允许再次申请*/
		public boolean isAllowAgainApply;
		/** 上次申请时间*/
		public String lastApplyTime;
	}

}

/*
 * Holds a response model: the inherited BaseModel fields plus a data payload with an account
 * balance stored as a long and a nested RopBtPayResponseBean.
 */
package com.tellevio.android.mine.ious.bean;

import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.base.bean.base.RopBtPayResponseBean;
import com.alsaria.base.util.ClassVerifier;

public class BTDetail extends BaseModel {
	public BtDetailData data;

	public BTDetail() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public static class BtDetailData {
		/**
		 * Bt账户余额
		 */
		public long acctCurBal;
		public RopBtPayResponseBean btPayResponse;
	}
}

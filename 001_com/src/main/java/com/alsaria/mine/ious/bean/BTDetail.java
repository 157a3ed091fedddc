/*
 * Response model whose data carries a long account balance and a payment response bean.
 */
package com.alsaria.mine.ious.bean;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.resource.base.RopBtPayResponseBean;

public class BTDetail extends BaseModel{
	public BtDetailData data;
	//余额明细界面数据
	public static class BtDetailData{
		public long acctCurBal;
		public RopBtPayResponseBean btPayResponse;
	}
}

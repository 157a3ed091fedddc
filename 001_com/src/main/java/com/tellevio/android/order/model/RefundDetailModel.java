/*
 * Response model whose RefundDetail payload wraps one RefundApplyDetails, reached through
 * getData().getRefundApplyDetails(); both getters return null until set.
 */
package com.tellevio.android.order.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;

/**
 * 退款详情字段
 *
 */
public class RefundDetailModel extends BaseModel  implements Serializable{

	private RefundDetail data;

	/**
	 * Non-static inner class, so serializing it also serializes the enclosing RefundDetailModel.
	 */
	public class RefundDetail implements Serializable{

		private RefundApplyDetails refundApplyDetails;


		public RefundApplyDetails getRefundApplyDetails() {
			return refundApplyDetails;
		}

		public void setRefundApplyDetails(RefundApplyDetails refundApplyDetails) {
			this.refundApplyDetails = refundApplyDetails;
		}
	}

	public RefundDetail getData() {
		return data;
	}
	public void setData(RefundDetail data) {
		this.data = data;
	}

}

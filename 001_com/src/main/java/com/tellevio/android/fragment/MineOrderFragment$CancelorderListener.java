package com.tellevio.android.fragment;

import android.view.View;

import com.tellevio.android.view.MyAlertDialog;

/**
 * 取消订单的点击监听事件
 * 
 *
 */
public class MineOrderFragment$CancelorderListener implements android.view.View.OnClickListener {

	String orderId;
	MineOrderFragment fragment;

	public MineOrderFragment$CancelorderListener(MineOrderFragment fragment, String orderId) {
		this.orderId = orderId;
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		MyAlertDialog dialog = new MyAlertDialog(fragment.getActivity(), "你确认要取消该订单吗？", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						fragment.cancelOrder(orderId);
					}
				});
		dialog.getTitleView().setText("取消订单");
		dialog.getCancelButton().setText("取消");
		dialog.getConfirmButton().setText("确定");
		dialog.show();
	}
}

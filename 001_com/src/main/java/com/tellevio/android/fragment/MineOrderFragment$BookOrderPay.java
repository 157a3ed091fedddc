package com.tellevio.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tellevio.android.Utils.M;
import com.tellevio.android.activity.BookOrderPayActivity;
import com.tellevio.android.model.MineOrderPageInfo$MineOrderListData;

/**
 * 团购完成、对应于点击后完成支付操作
 * 
 *
 */
public class MineOrderFragment$BookOrderPay implements android.view.View.OnClickListener {

	private Context context;

	private MineOrderPageInfo$MineOrderListData orderData;

	public MineOrderFragment$BookOrderPay(Context context, MineOrderPageInfo$MineOrderListData orderData) {
		this.orderData = orderData;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(context, BookOrderPayActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("orderId", orderData.orderId);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("bundle", bundle);
		context.startActivity(intent);
		// 统计：去订单支付
        M.e(context, "J014");
	}
}

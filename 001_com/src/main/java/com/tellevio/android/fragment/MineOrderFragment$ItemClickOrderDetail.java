package com.tellevio.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.tellevio.android.Utils.M;
import com.tellevio.android.activity.MineOrderDetailActivity;
import com.tellevio.android.adapter.MineOrderListAdapter;
import com.tellevio.android.model.MineOrderPageInfo$MineOrderListData;

/**
 * 查看订单详情
 * 
 *
 */
public class MineOrderFragment$ItemClickOrderDetail implements
		android.view.View.OnClickListener {

	private BaseAdapter adapter;

	private int position;

	private Context context;

	public MineOrderFragment$ItemClickOrderDetail(Context context, BaseAdapter adapter,
			int position) {
		this.adapter = adapter;
		this.position = position;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
        M.e(context, "I034");
		final MineOrderPageInfo$MineOrderListData data = ((MineOrderListAdapter) adapter)
				.getOrderAt(position);
		Intent intent = new Intent();
		intent.setClass(context, MineOrderDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("orderId", data.orderId);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
}

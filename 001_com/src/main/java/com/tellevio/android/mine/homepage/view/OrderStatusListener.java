/*
 * Opens the order list filtered by status. Each of four layout ids maps to an order query type and
 * a localized title. Both go into a Bundle nested under the intent's "bundle" extra for
 * MineOrderActivity, with one statistics event and one click event per status. The Activity is
 * started after the switch on every click, so an id outside the four still opens the order screen,
 * carrying an empty bundle.
 */
package com.tellevio.android.mine.homepage.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tellevio.android.R;
import com.tellevio.android.order.activity.MineOrderActivity;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.constant.QueryType;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.StatisticsUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 订单项条状态
 * 
 */
public class OrderStatusListener implements View.OnClickListener {
	private Activity activity;

	/**
	 * The constructor is package-private and throws ClassCastException if the context is not an
	 * Activity.
	 */
	OrderStatusListener(Context context) {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
		activity = (Activity) context;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		Intent intent = new Intent();
		intent.setClass(activity, MineOrderActivity.class);
		Bundle statusBundle = new Bundle();

		switch (v.getId()) {
		case R.id.unverified_layout:
			StatisticsUtil.onEvent(activity,"WD009");
			EventTracker.onClickEvent(activity, CmViews.MINEFRAGMENT_BTNEID, "_待审核", ""); //待审核
			// The enum's getValue() string is stored, not the enum itself.
			statusBundle.putString("orderQueryType", QueryType.OrderQueryType.WAIT_APPROVE.getValue());
			statusBundle.putString("actionbar_title",
                    activity.getResources().getString(R.string.order_unverified));
			break;
		case R.id.waipay_layout:
			StatisticsUtil.onEvent(activity,"WD010");
			EventTracker.onClickEvent(activity, CmViews.MINEFRAGMENT_BTNEID, "_待支付", ""); //待支付
			statusBundle.putString("orderQueryType", QueryType.OrderQueryType.WAIT_PAY.getValue());
			statusBundle.putString("actionbar_title",
                    activity.getResources().getString(R.string.orderwaittingforpay));
			break;
		case R.id.payplay_layout:
			StatisticsUtil.onEvent(activity,"WD011");
			EventTracker.onClickEvent(activity, CmViews.MINEFRAGMENT_BTNEID, "_待出行", ""); //待出行
			statusBundle.putString("orderQueryType", QueryType.OrderQueryType.WAIT_PERFORM.getValue());
			statusBundle.putString("actionbar_title",
                    activity.getResources().getString(R.string.order_payplay));
			break;
        case R.id.tuikuan_layout:
            StatisticsUtil.onEvent(activity,"WD013");
			EventTracker.onClickEvent(activity, CmViews.MINEFRAGMENT_BTNEID, "_退款", ""); //退款
            statusBundle.putString("orderQueryType", QueryType.OrderQueryType.REFUND_PROCESSING.getValue());
            statusBundle.putString("actionbar_title",
                    activity.getResources().getString(R.string.order_tuikuan));
            break;
		}
		// Reached for every id, matched or not, because the switch has no default that returns.
		intent.putExtra("bundle", statusBundle);
		activity.startActivity(intent);
		NBSEventTraceEngine.onClickEventExit();
	}

}

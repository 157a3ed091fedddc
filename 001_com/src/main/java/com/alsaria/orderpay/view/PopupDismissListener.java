/*
 * Click handler that dismisses the popup held in its package-visible field, wrapped in monitoring
 * enter and exit calls followed by analytics tracking; the field must be set before the first
 * click.
 */
package com.alsaria.orderpay.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 点击后关闭弹出框
 */
@NBSInstrumented
class PopupDismissListener implements View.OnClickListener {

	HotelPayDetailPopupWindow popupWindow;

	@Override
	@SensorsDataInstrumented
	public void onClick(View view) {
		NBSActionInstrumentation.onClickEventEnter(view, this);
		popupWindow.dismiss();
		NBSActionInstrumentation.onClickEventExit();
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}
}

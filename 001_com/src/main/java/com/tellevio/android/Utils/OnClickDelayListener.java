/*
 * Passes a click on to onDelayedClick only when more than 1000 ms have passed since the last click
 * that got through; dropped clicks don't move that mark, and the trace engine's enter and exit
 * calls wrap both paths.
 */
package com.tellevio.android.Utils;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.Date;

/**
 * 忽略1秒内的重复点击
 * 
 */
@Deprecated
public abstract class OnClickDelayListener implements View.OnClickListener {

	private long lastClickTime;

	public abstract void onDelayedClick(View v);

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		if (isFastClick()) {
			NBSEventTraceEngine.onClickEventExit();
			return;
		}

		onDelayedClick(v);
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * 判断与上次有效点击的间隔，如果不大于1000毫秒，则认为是快速操作。
	 * 
	 * @return true:是快速操作，快速点击的操作将被忽略; false:不是快速操作
	 */
	private boolean isFastClick() {
		boolean flag = true;
		long currentClickTime = new Date().getTime();
		// Example: after a click accepted at t=5000, taps at 5600 and 6000 are dropped and one at
		// 6001 passes.
		if ((currentClickTime - lastClickTime) > 1000) {
			flag = false;
			lastClickTime = currentClickTime;
		}
		return flag;
	}
}

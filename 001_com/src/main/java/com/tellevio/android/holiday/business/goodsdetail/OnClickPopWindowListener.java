/*
 * Opens a GoodsDetailView pop-up when the attached view is clicked. Each constructor builds the
 * pop-up and stores its goods info, and onClick shows it anchored to the clicked view. setEnabled
 * keeps the local checked flag and the pop-up's enabled field equal.
 */
package com.tellevio.android.holiday.business.goodsdetail;

import android.app.Activity;
import android.view.View;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 一个对话框调用类<br>
 * 点击时弹出商品详情窗口
 */
public class OnClickPopWindowListener implements android.view.View.OnClickListener {
	private GoodsDetailView detailView;
	private boolean checked;

	/**
	 * @param popType
	 *            弹窗类型
	 * @param goodsId
	 * @param activity
	 */
	@Deprecated
	public OnClickPopWindowListener(int popType, String goodsId, Activity activity) {
		if (ClassVerifier.enabled) {
			System.out.println(AntilazyLoad.class);
		}
		detailView = new GoodsDetailView(activity);
		// The deprecated path passes a null productId, so the request sends goodsId and no cancel
		// strategy row appears.
		detailView.setGoodsInfo(goodsId, null, popType);
	}

	public OnClickPopWindowListener(int popType, String goodsId, String productId, String cancelStrategy, Activity activity) {
		detailView = new GoodsDetailView(activity);
		detailView.setGoodsInfoWithCancel(goodsId, productId, popType, cancelStrategy);
		// checked is still false here, so the pop-up starts with enabled false until setEnabled is
		// called.
		detailView.enabled = checked;
	}

	@Override
	public void onClick(View view) {
		// The show call is bracketed by trace enter and exit calls on the click event.
		NBSEventTraceEngine.onClickEventEnter(view, this);
		detailView.show(view);
		NBSEventTraceEngine.onClickEventExit();
	}

	public void setEnabled(boolean bEnabled) {
		this.checked = bEnabled;
		detailView.enabled = bEnabled;
	}

}

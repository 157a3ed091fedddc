/*
 * Click handler that creates one HolidayPopWindow when constructed, giving it the goods id and pop
 * view, and on every click shows it at the bottom of the clicked view and then reports the click
 * to Sensors analytics. The setters only write values onto fields of that same popup instance.
 */
package com.alsaria.route.order.business.detail;

import android.app.Activity;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HotelBranchClickListener implements View.OnClickListener {

	/**
	 * Set once by either constructor and shared by onClick and every setter, so it is non-null
	 * after construction.
	 */
	private HolidayPopWindow popup;

	@Deprecated
	public HotelBranchClickListener(int popView, String goodsId, Activity context) {
		popup = new HolidayPopWindow(context);
		// The deprecated path passes null as the second argument to setGoodsInfo, where the newer
		// constructor passes a product branch id and a cancel strategy.
		popup.setGoodsInfo(goodsId, null, popView);
	}
	
	public HotelBranchClickListener(int popView,String goodsId, String productBranchId,String cancelStrategy, Activity context) {
		popup = new HolidayPopWindow(context);
		popup.setGoodsInfoAndCancel(goodsId, productBranchId, popView, cancelStrategy);
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View arg0) {
		popup.showAtBottom(arg0);
		// Tracking runs after the popup is shown, so a failure in showAtBottom skips the analytics
		// event.
		SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
	}
	
	public void setScrollToBottom(boolean b){
		popup.scrollToBottom=b;
	}
	
	public void setNewFlow(boolean b){
		popup.branchLayout=b;
	}
	
	public void setCallback(boolean hideRoomInfo){
		popup.hideRoomInfo=hideRoomInfo;
	}
	
	public void setPopView(String headerTitle){
		popup.headerTitle=headerTitle;
	}
	
	public void setProductType(boolean cancelOnly){
		popup.cancelOnly=cancelOnly;
	}
	
	public void setGoodsId(boolean useFillPageId){
		popup.useFillPageId=useFillPageId;
	}

}

/*
 * Click listener that opens a phone popup at the bottom centre, anchored to a fixed view, with an
 * empty price string.
 */
package com.tellevio.android.orderpay.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.alsaria.base.view.PhonePopupWindow;

public class OrderPayPhone implements View.OnClickListener {
	Activity activity;
	private View anchorView;
	PhonePopupWindow dialog;

	private View.OnClickListener dialogListener = new PayPhoneClickListener(this);

	public OrderPayPhone(Activity activity, View anchorView) {
		this.activity = activity;
		this.anchorView = anchorView;
	}
	@Override
	public void onClick(View v) {
		showPhoneDialog(anchorView, "");
	}
	
	private void showPhoneDialog(View anchorView, String price){
		// A new popup is created on every click and replaces the one held in dialog. Its phone
		// text is overwritten after construction.
		dialog = new PhonePopupWindow(activity, dialogListener, price);
		dialog.getPhoneTextView().setText("5550-0100");
    	dialog.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}

/*
 * Declares an abstract popup base whose direction enum toggles a popup next to an anchor: each
 * constant shows the popup if it is hidden and dismisses it if it is showing. The first three
 * constants place the popup at absolute coordinates computed from the anchor's x and y in
 * locationOfView. The bottom one drops the popup below the anchor and ignores those coordinates.
 */
package com.alsaria.orderpay.view;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 酒店支付详情弹出框
 */

public abstract class HotelPayDetailPopupWindow extends BasePopupWindow {

	/**
	 * 弹出方向
	 */
	public static enum SHOW_DIRECTION {
		SHOW_LEFT {
			@Override
			protected void showOrDismiss(View anchor, PopupWindow popupWindow,
					int[] locationOfView) {
				if (!popupWindow.isShowing()) {
					// An anchor at x=300 with a popup width of 200 puts the popup at x=100, ending
					// at the anchor's left edge; this is exact only when the width was set in
					// pixels.
					popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY,
							locationOfView[0]
									- popupWindow.getWidth(),
											locationOfView[1]);
				} else {
					popupWindow.dismiss();
				}
			}
		},
		SHOW_TOP {
			@Override
			protected void showOrDismiss(View anchor, PopupWindow popupWindow,
					int[] locationOfView) {
				if (!popupWindow.isShowing()) {
					popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY,
							locationOfView[0]
									, locationOfView[1]
											- popupWindow.getHeight());
				} else {
					popupWindow.dismiss();
				}
			}
		},
		SHOW_RIGHT {
			@Override
			protected void showOrDismiss(View anchor, PopupWindow popupWindow,
					int[] locationOfView) {
				if (!popupWindow.isShowing()) {
					popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY,
							locationOfView[0]
									+ anchor.getWidth(),
											locationOfView[1]);
				} else {
					popupWindow.dismiss();
				}
			}
		},
		SHOW_BOTTOM {
			@Override
			protected void showOrDismiss(View anchor, PopupWindow popupWindow,
					int[] locationOfView) {
				if (!popupWindow.isShowing()) {
					popupWindow.showAsDropDown(anchor);
				} else {
					popupWindow.dismiss();
				}
			}
		};
		protected abstract void showOrDismiss(View anchor,
				PopupWindow popupWindow, int[] locationOfView);
	}

}

/*
 * Closes its popup window if one is set; otherwise does nothing.
 */
package com.tellevio.android.view;

import android.widget.PopupWindow;

public class DoubleSlideBlockSeekBar {
	/** 浮动框 */
	private PopupWindow popupWindow;

	public void  dismissPopup(){
		if(popupWindow != null){
			popupWindow.dismiss();
		}
	}
}

/*
 * A PopupWindow subclass with no behaviour of its own; its constructor ignores the context and
 * calls the no-argument PopupWindow constructor.
 */
package com.tellevio.android.holiday.detail.view;

import android.content.Context;
import android.widget.PopupWindow;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

public class RouteDetailPopupView extends PopupWindow {
	
    public RouteDetailPopupView(Context context) {
        super();
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
    }
}

/*
 * A horizontal LinearLayout that records the screen width and height at construction and removes
 * its own listener from the public popupWindow once that popup closes.
 */
package com.alsaria.hotel.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public class HotelExpandTabView extends LinearLayout implements
		PopupWindow.OnDismissListener{

	private Context context;

	/**
	 * 屏幕宽度
	 **/
	private int screenWidth;
	/**
	 * 屏幕高度
	 **/
	private int screenHeight;

	public PopupWindow popupWindow;

	/**
	 * 下拉偏移
	 */
	private final int defaultOffset = 0;

	private boolean opened = true;

	private boolean hasContent = true;

	public HotelExpandTabView(Context context) {
		super(context);
		init(context);
	}

	public HotelExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * The context must be an Activity, because it is cast to read the display metrics; any other
	 * context throws ClassCastException.
	 */
	private void init(Context context) {
		this.context = context;

		DisplayMetrics dm = new DisplayMetrics();
		((Activity) HotelExpandTabView.this.context).getWindowManager()
				.getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		setOrientation(LinearLayout.HORIZONTAL);
	}
	
	/**
	 * Clearing the listener means each registration fires at most once; popupWindow must already
	 * be assigned when this runs.
	 */
	@Override
	public void onDismiss() {
		popupWindow.setOnDismissListener(null);
	}
}

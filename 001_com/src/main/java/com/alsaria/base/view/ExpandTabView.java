/*
 * A horizontal LinearLayout that records the screen size when built and acts as a PopupWindow
 * dismiss listener; the shown code creates no tabs or popup itself.
 */
package com.alsaria.base.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * 顶部可以下拉的tabview
 */
public class ExpandTabView extends LinearLayout implements
		PopupWindow.OnDismissListener {

	public PopupWindow popupWindow;
	private boolean enabled = true;
	private Context context;
	private int screenWidth;
	private int screenHeight;
	private boolean expanded = true;
	private final int defaultIndex = 0;

	public ExpandTabView(Context context) {
		super(context);
		initDisplay(context);
	}

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDisplay(context);
	}

	private void initDisplay(Context context) {
		// Needs an Activity context; with any other Context the cast throws ClassCastException.
		this.context = context;
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) this.context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		setOrientation(LinearLayout.HORIZONTAL);
	}

	@Override
	public void onDismiss() {
		// popupWindow must be set by the time this runs. Removing the listener means this runs
		// once per registration.
		popupWindow.setOnDismissListener(null);
	}
}

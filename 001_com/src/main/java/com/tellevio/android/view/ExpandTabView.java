/*
 * Horizontal LinearLayout that records the screen size when it is built. As a popup dismiss
 * listener, it detaches itself from the popup when that popup closes.
 */
package com.tellevio.android.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public class ExpandTabView extends LinearLayout implements PopupWindow.OnDismissListener {
	private Context context;

	public PopupWindow popupWindow; // popupwindow对象

	private final int selectedIndex;

	private int screenWidth; // 屏幕宽

	private int screenHeight; // 屏幕高

	private boolean showFlag;

	private boolean enabledFlag;

	public ExpandTabView(Context context) {
		super(context);
		selectedIndex = 0;
		showFlag = true;
		enabledFlag = true;
		init(context);
	}

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		selectedIndex = 0;
		showFlag = true;
		enabledFlag = true;
		init(context);
	}

	// 初始化 获取屏幕尺寸
	private void init(Context context) {
		this.context = context;
		// The context must be an Activity, since the metrics come from its window manager; the
		// values are full display pixels in the current orientation.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) this.context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		this.setOrientation(HORIZONTAL);
	}

	public interface OnButtonClickListener {
		public void onClick(int selectedOne);
	}

	@Override
	public void onDismiss() {
		// popupWindow must be non-null whenever this callback runs.
		popupWindow.setOnDismissListener(null);
	}
}

/*
 * Builds a popup menu of five text items and forwards a tap on any of them to one caller-supplied
 * listener. initView inflates the layout, sends every item's click to this class and sizes the
 * popup from the display width. show dims the activity window to 0.8 alpha, and the dismiss
 * listener restores 1.0. onClick dismisses the menu before forwarding the tap. The caller tells
 * items apart by the view it receives, which it can compare against the public item fields.
 */
package com.alsaria.travelnote.fuck.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsaria.travelnote.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 排序编辑/删除/修改/设置
 */
public class OperationMenu implements View.OnClickListener {

	/**
	 * Public so callers can compare a clicked view against these fields, or change their text or
	 * visibility.
	 */
	public TextView sortView = null;
	public TextView deleteView = null;
	public TextView updateView = null;
	public TextView settingView = null;
	public TextView endView = null;

	private PopupWindow popupWindow = null;

	private Activity activity = null;
	private WindowManager.LayoutParams windowParams = null;
	private View.OnClickListener clickListener = null;
	/**
	 * Starting value only; initView always replaces it with a width taken from the display.
	 */
	private int menuWidth = 150;

	public OperationMenu(Activity activity) {
		this.activity = activity;
		initView();
	}

	/**
	 * The gravity and the x/y offsets go straight to showAtLocation, relative to the anchor's
	 * window.
	 */
	public void show(final View anchor,int gravity,int x,int y) {
		windowParams.alpha = 0.8f;
		activity.getWindow().setAttributes(windowParams);
		popupWindow.showAtLocation(anchor, gravity, x, y);
	}

	private void initView() {
		windowParams = activity.getWindow().getAttributes();
		WindowManager resolver = (WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE);
		// The menu width is the display width divided by 2.5 and truncated; for example, a
		// 1080-pixel-wide display gives 432.
		menuWidth = (int) (resolver.getDefaultDisplay().getWidth() / 2.5);
		
		LayoutInflater inflater = LayoutInflater.from(activity);
		View windowView = inflater.inflate(R.layout.edit_travel_operater_layout, null);

		sortView = (TextView) windowView.findViewById(R.id.destinatioSort);
		sortView.setOnClickListener(this);

		deleteView = (TextView) windowView.findViewById(R.id.travelDelete);
		deleteView.setOnClickListener(this);

		updateView = (TextView) windowView.findViewById(R.id.travelUpdate);
		updateView.setOnClickListener(this);

		settingView = (TextView) windowView
				.findViewById(R.id.travelSetting);
		this.settingView.setOnClickListener(this);
		
		endView = (TextView) windowView.findViewById(R.id.travelEnd);
		endView.setOnClickListener(this);

		popupWindow = new PopupWindow(windowView, menuWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		popupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setAnimationStyle(R.style.topRightInTopRightOutStyle);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(false);
		popupWindow.setFocusable(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				windowParams.alpha = 1.0f;
				activity.getWindow().setAttributes(windowParams);
				popupWindow.dismiss();
			}
		});
	}

	public void setClickListener(View.OnClickListener listener) {
		clickListener = listener;
	}

	@SensorsDataInstrumented
	@Override
	public void onClick(View view) {
		// Dismissing first closes the menu and restores window alpha before the caller's handler
		// runs; with no listener set, a tap only closes the menu.
		popupWindow.dismiss();
		if (null != clickListener) {
			clickListener.onClick(view);
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(view);


	}

}

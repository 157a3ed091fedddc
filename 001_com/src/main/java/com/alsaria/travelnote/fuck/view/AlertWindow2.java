/*
 * Shows a centered confirmation popup with a title and a single action button, and dims the host
 * activity while it is open. The constructor builds the popup once from the layout. setTitle,
 * setConfirmText and setOnConfirmListener can then be called in any order before show. show lowers
 * the activity window's alpha to 0.8, and the dismiss listener sets it back to 1.0; both work
 * through the same window attributes object read at construction.
 */
package com.alsaria.travelnote.fuck.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsaria.travelnote.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AlertWindow2 {

	private TextView titleView = null;
	private TextView operaterView = null;
	private PopupWindow popupWindow = null;
	
	private Activity activity = null;
	/**
	 * Attributes object taken once from the activity window; show and the dismiss listener each
	 * change its alpha and reapply it, so the dimming and its undo stay paired.
	 */
	private WindowManager.LayoutParams windowParams = null;
	private View.OnClickListener confirmListener = null;
	
	public AlertWindow2(Activity activity) {
		this.activity = activity;
		initWindow();
	}
	
	public void show(final View anchor) {
		windowParams.alpha = 0.8f;
		activity.getWindow().setAttributes(windowParams);
		popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
	}
	
	private void initWindow() {
		windowParams = activity.getWindow().getAttributes();
		LayoutInflater inflater = LayoutInflater.from(activity);
		View windowView = inflater.inflate(R.layout.delete_window_layout, null);
		operaterView = (TextView) windowView.findViewById(R.id.operater);
		operaterView.setOnClickListener(new View.OnClickListener() {
			
			@SensorsDataInstrumented
			@Override
			public void onClick(View view) {
                // The confirm listener runs while the popup is still showing; the dismiss that
                // follows fires the dismiss listener, which restores full window alpha.
                if (confirmListener != null) {
                	confirmListener.onClick(view);
                }
                popupWindow.dismiss();

				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
		});
		
		titleView = (TextView) windowView.findViewById(R.id.title);
		// Full width with height fitted to content; the final false makes it non-focusable until
		// setFocusable below turns focus on.
		popupWindow = new PopupWindow(windowView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setAnimationStyle(R.style.centerInCenterOutStyle);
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
	
	public void setTitle(String title) {
		// A null or empty title is ignored, which keeps the text set by the layout or by an
		// earlier call.
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
	}
	
	public void setConfirmText(String text) {
		// Same rule as setTitle: null or empty text keeps the current button label.
		if (!TextUtils.isEmpty(text)) {
			operaterView.setText(text);
		}
	}
	
	public void setOnConfirmListener(View.OnClickListener listener) {
		confirmListener = listener;
	}
}

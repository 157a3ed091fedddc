/*
 * Builds the call popup's content in code and configures it as full width and wrap height. It is
 * focusable, closes on outside touches, and has a transparent background drawable, which
 * PopupWindow needs for outside-touch dismissal on older platforms. The caller positions and shows
 * it.
 */
package com.tellevio.android.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * 底部弹出的拨打电话框：拨打与取消两个按钮，点任一按钮都会回调 listener（调用方在里面关闭弹层）；
 * 拨打先打开拨号界面并填好号码
 */
public class UpPopupWindow extends PopupWindow {

	private final Activity activity;
	private final View.OnClickListener listener;
	private final String phone;

	/**
	 * @param phone 要拨打的号码，为空时只打开拨号界面
	 */
	public UpPopupWindow(Activity activity, View.OnClickListener listener, String phone) {
		super(activity);
		this.activity = activity;
		this.listener = listener;
		// Mapping null to an empty string keeps the length check and the "tel:" concatenation
		// below from failing.
		this.phone = phone == null ? "" : phone;
		setContentView(buildView());
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	private View buildView() {
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.parseColor("#F0F0F0"));
		// 48dp is converted to pixels once and used as the height of both buttons.
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
				activity.getResources().getDisplayMetrics());

		Button callButton = new Button(activity);
		callButton.setText(phone.length() > 0 ? "拨打 " + phone : "拨打电话");
		callButton.setTextColor(Color.WHITE);
		callButton.setBackgroundColor(Color.parseColor("#D30775"));
		callButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the number filled in. It does not place
				// the call, so no call permission is needed.
				activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
				// With a null listener the popup stays open after dialing, whereas cancel
				// dismisses it itself in that case.
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
		root.addView(callButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

		Button cancelButton = new Button(activity);
		cancelButton.setText("取消");
		cancelButton.setTextColor(Color.parseColor("#333333"));
		cancelButton.setBackgroundColor(Color.WHITE);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup dismisses itself only when there is no listener. Otherwise closing is
				// left to the listener.
				if (listener != null) {
					listener.onClick(v);
				} else {
					dismiss();
				}
			}
		});
		root.addView(cancelButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		return root;
	}
}

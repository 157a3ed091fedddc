/*
 * Shows a dialog with an optional title, a scrollable message and cancel and ok buttons. The
 * constructor stores the texts and listener before calling setupDialog. createContentView inflates
 * the layout and wires both buttons. setCancelText and setOkText use views assigned in
 * createContentView, so they need that method to have run first.
 */
package com.alsaria.comminfo.widget;

import android.content.Context;
import android.content.Intent;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.alsaria.android.foundation.uikit.dialog.BaseDialog;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.comminfo.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MessageDialog extends BaseDialog {
	
	private String message, title;

	private TextView okView, msgView, cancelView;
	private View.OnClickListener okListener;
	/**
	 * Used only when no okListener was passed: the ok button then starts this intent.
	 */
	private Intent launchIntent;
	
	public MessageDialog(Context context, String title, String message, View.OnClickListener okListener) {
		super(context, R.style.COMMON_SIMPLE_DIALOG_THEME);
		this.title = title;
		this.message = message;
		this.okListener = okListener;
		
		// Runs after the fields are set, so anything it builds from them sees the passed title,
		// message and listener.
		setupDialog();
	}

	@Override protected View createContentView() {
		View rootView = View.inflate(context, getLayoutId(), null);
		// The title view is changed only for a non-empty title; otherwise it keeps whatever
		// visibility the layout gives it.
		if (!StringUtils.isEmpty(title)) {
			TextView titleView = (TextView) rootView.findViewById(R.id.msg_title_view);
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(title);
		}
		msgView = (TextView) rootView.findViewById(R.id.msg_view);
		// Lets a long message scroll inside its own TextView instead of growing the dialog.
		msgView.setMovementMethod(ScrollingMovementMethod.getInstance());
		msgView.setText(message);
		cancelView = (TextView) rootView.findViewById(R.id.cancel);
		cancelView.setOnClickListener(new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				dismiss();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		// Fallback listener: with no listener passed and an intent present, ok launches the intent
		// from the dialog's context.
		if (null == okListener && null != launchIntent) {
			okListener = new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					context.startActivity(launchIntent);
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			};
		}
		okView = (TextView) rootView.findViewById(R.id.ok);
		okView.setOnClickListener(new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				// The dialog closes before the listener runs; with a null listener, ok only closes
				// it.
				dismiss();
				if (null != okListener) {
					okListener.onClick(v);
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		
		return rootView;
	}
	
	private int getLayoutId(){
		return R.layout.new_dialog_layout;
	}

	public void setCancelText(String cancelText){
		// Empty text hides the button entirely instead of showing a blank label.
		if(!StringUtils.isEmpty(cancelText)){
			cancelView.setText(cancelText);
		} else {
			cancelView.setVisibility(View.GONE);
		}
	}
	
	public void setOkText(String okText) {
		if (!StringUtils.isEmpty(okText)) {
			okView.setText(okText);
		} else {
			okView.setVisibility(View.GONE);
		}
	}	
	
}

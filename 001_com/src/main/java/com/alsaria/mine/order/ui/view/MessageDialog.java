/*
 * Shows a confirm dialog with an optional title, a scrollable message, and cancel and OK buttons.
 * The constructor stores the title, message and OK listener before calling setupDialog, and
 * createContentView reads these fields. Cancel only dismisses. OK dismisses and then runs the OK
 * listener, or starts jumpIntent when no listener was given and an intent is set. setCancelText
 * and setOkText relabel or hide the buttons and use views that createContentView assigns.
 */
package com.alsaria.mine.order.ui.view;

import android.content.Context;
import android.content.Intent;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.alsaria.android.foundation.uikit.dialog.BaseDialog;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.mine.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MessageDialog extends BaseDialog {
	
	public MessageDialog(Context context, String title, String message, View.OnClickListener okListener) {
		super(context, R.style.COMMON_SIMPLE_DIALOG_THEME);

		// 设置数据
		this.title = title;
		this.message = message;
		this.okListener = okListener;

		// 初始化
		setupDialog();
	}

	// 通用消息弹窗
	private TextView cancelView, okView;
	private Intent jumpIntent;

	private String title, message;
	private TextView msgView;

	private View.OnClickListener okListener;

	@Override
	protected View createContentView() {
		// 实例化视图
		View contentView = View.inflate(context, getLayoutId(), null);

		// 标题
		if (!StringUtils.isEmpty(title)) {
			// The title view is shown only for a non-empty title; otherwise it keeps the layout's
			// own visibility.
			TextView titleView = (TextView) contentView.findViewById(R.id.msg_title_view);
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(title);
		}

		// 内容
		msgView = (TextView) contentView.findViewById(R.id.msg_view);
		// ScrollingMovementMethod lets a long message scroll inside the text view instead of being
		// cut off.
		msgView.setMovementMethod(ScrollingMovementMethod.getInstance());
		msgView.setText(message);

		// 取消
		cancelView = (TextView) contentView.findViewById(R.id.cancel);
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				dismiss();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		// 确定
		if (okListener == null && jumpIntent != null) {
			// This fallback is built only when no OK listener was passed, and becomes the OK
			// listener so that the one OK handler below serves both cases.
			okListener = new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					context.startActivity(jumpIntent);
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			};
		}
		okView = (TextView) contentView.findViewById(R.id.ok);
		okView.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				// dismiss runs before the listener, so the listener acts on an already-dismissed
				// dialog.
				dismiss();
				if (okListener != null) {
					okListener.onClick(v);
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		return contentView;
	}

	/**
	 * Subclasses may return another layout, but it must contain msg_view, cancel and ok, which are
	 * looked up without null checks; msg_title_view is needed only when a title is given.
	 */
	public int getLayoutId(){
		return R.layout.new_dialog_layout;
	}
	
	public void setCancelText(String text) {
		// Null or empty text hides the button with GONE instead of clearing the label; cancelView
		// is null until createContentView has run.
		if (!StringUtils.isEmpty(text)) {
			cancelView.setText(text);
		} else {
			cancelView.setVisibility(View.GONE);
		}
	}

	public void setOkText(String text) {
		if (!StringUtils.isEmpty(text)) {
			okView.setText(text);
		} else {
			okView.setVisibility(View.GONE);
		}
	}
}

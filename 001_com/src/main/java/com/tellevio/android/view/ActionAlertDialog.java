/*
 * A dialog with an icon, a message and a confirm button, whose content view is built in
 * createContentView for BaseDialog. A tap on the icon dismisses the dialog and calls onConfirm. A
 * tap elsewhere on the content dismisses it and calls onCancel. The confirm button gets no
 * listener here, so callers attach one through getConfirmButton.
 */
package com.tellevio.android.view;

import com.alsaria.android.foundation.uikit.dialog.BaseDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.R;

public class ActionAlertDialog extends BaseDialog {

	private ImageView iconView;
	private TextView  messageView;
	private Button	  confirmButton;
	MyListener listener;
	
	public ActionAlertDialog(Context context, MyListener listener) {
		// Uses a fixed theme resource id.
		this(context, 2131361901, listener);
	}

	public ActionAlertDialog(Context context, int theme, MyListener listener) {
		super(context, theme);
		// The listener is read only when a click happens, through the nested listener classes.
		this.listener = listener;
		setupDialog();
	}

	@Override
	protected View createContentView() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.widget_custom_action_alert_dialog, null);
		iconView = (ImageView) view.findViewById(R.id.action_user_icon);
		messageView = (TextView) view.findViewById(R.id.action_message);
		confirmButton = (Button) view.findViewById(R.id.btn_dialog_confirm);
		
		// This fires only for taps that no child consumes; the icon has its own listener, so its
		// taps do not reach this one.
		view.setOnClickListener(new DialogViewClickListener(this));
		
		iconView.setOnClickListener(new DialogIconClickListener(this));
		return view;
	}

	public ImageView getIconView() {
		return iconView;
	}
	
	public TextView getMessageView() {
		return messageView;
	}
	
	public Button getConfirmButton() {
		return confirmButton;
	}
	
	public interface MyListener{
		public void onConfirm();
		public void onCancel();
	}

	/** 点弹窗其它地方：关闭并回调 onCancel */
	static class DialogViewClickListener implements View.OnClickListener {
		private final ActionAlertDialog dialog;

		DialogViewClickListener(ActionAlertDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
			// The dialog closes even when no listener was given.
			if (dialog.listener != null) {
				dialog.listener.onCancel();
			}
		}
	}

	/** 点图标：关闭并回调 onConfirm */
	static class DialogIconClickListener implements View.OnClickListener {
		private final ActionAlertDialog dialog;

		DialogIconClickListener(ActionAlertDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
			if (dialog.listener != null) {
				dialog.listener.onConfirm();
			}
		}
	}
}

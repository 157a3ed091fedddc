/*
 * Builds a dialog from the action_dialog layout with an image, a title and a button, and reports
 * taps through a MyListener. createContentView inflates the layout, keeps the three views for the
 * getters, and attaches two static listeners that hold the dialog. A tap on the root view and a
 * tap on the image each dismiss the dialog first and then call the matching callback if a listener
 * was given. The confirm button gets no handler here, so callers wire it through getConfirmButton.
 */
package com.tellevio.android.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.android.foundation.uikit.dialog.BaseDialog;

public class ActionAlertDialog extends BaseDialog{
	private ImageView contentImage;
	private TextView titleView;
	private Button confirmButton;
	
	/**
	 * Package-private so the nested static listeners can read it at click time. It may be null,
	 * and then a tap only dismisses the dialog.
	 */
	MyListener listener;
	
	public ActionAlertDialog(Context context,MyListener listener) {
		this(context, R.style.Theme_CustomDialog_TopAnim,listener);//默认用从顶部进入的主题。
	}
	
	
	public ActionAlertDialog(Context context, int theme,MyListener listener) {
		super(context,theme);
		this.listener = listener;
		setupDialog();
	}

	@Override
	protected View createContentView() {
		View mainView = LayoutInflater.from(context).inflate(R.layout.action_dialog, null);//加载主布局文件
		
        //获取到弹窗View上的控件  
		contentImage = (ImageView) mainView.findViewById(R.id.dt_content);
		titleView = (TextView) mainView.findViewById(R.id.dt_title);
		confirmButton = (Button) mainView.findViewById(R.id.dt_btn);
		
		// The image below has its own click listener, so a tap on the image goes to onContentClick
		// rather than to this handler.
		mainView.setOnClickListener(new ActionAlertViewClickListener(this));//主View被点击时触发事件。

		contentImage.setOnClickListener(new ActionAlertButtonClickListener(this));//点击内容图片时触发。
		
		return mainView;
	}
	
	public ImageView getContentImage() {
		return contentImage;
	}

	public TextView getTitleView() {
		return titleView;
	}

	public Button getConfirmButton() {
		return confirmButton;
	}
	
	public interface MyListener{
		public void onViewClick();
		
		public void onContentClick();
	}

	/** 点弹窗其它地方：关闭并回调 onViewClick */
	static class ActionAlertViewClickListener implements View.OnClickListener {
		private final ActionAlertDialog dialog;

		ActionAlertViewClickListener(ActionAlertDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			// Dismissal comes before the callback, so anything the callback opens appears after
			// this dialog is closed.
			dialog.dismiss();
			if (dialog.listener != null) {
				dialog.listener.onViewClick();
			}
		}
	}

	/** 点内容图片：关闭并回调 onContentClick */
	static class ActionAlertButtonClickListener implements View.OnClickListener {
		private final ActionAlertDialog dialog;

		ActionAlertButtonClickListener(ActionAlertDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
			if (dialog.listener != null) {
				dialog.listener.onContentClick();
			}
		}
	}
}

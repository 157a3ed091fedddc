/*
 * A message dialog with a close button and a confirm button. Close always dismisses it. Confirm
 * runs the listener given to the constructor; when only an Intent was given, a default handler
 * dismisses the dialog and starts that Intent. Each constructor stores its fields before it calls
 * setupDialog.
 */
package com.tellevio.android.view;

import com.alsaria.android.foundation.uikit.dialog.BaseDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tellevio.android.R;

/**
 * 简单的dialog 用于提示用户的选择或者回调
 * 
 */
public class CommonSimpleDialog  extends BaseDialog{

	private String message;
	private View.OnClickListener listener;
	// 这里不是点击事件需要的listener 不为空时确认按钮使用默认的点击处理
	Intent intent;

	public CommonSimpleDialog(Context context,String message,Intent intent) {
		super(context);
		this.message = message;
		this.intent =intent;
		setupDialog();
	}
	
	public CommonSimpleDialog(Context context,String message,View.OnClickListener listener) {
		super(context);
		this.message = message;
		this.listener =listener;
		setupDialog();
	}
	@Override
	protected View createContentView() {
		View view = View.inflate(context, R.layout.jdlogin_alert_view, null);
		((TextView)view.findViewById(R.id.tv_message)).setText(message);
        view.findViewById(R.id.tv_close).setOnClickListener(new DialogCloseClickListener(this));
        // The caller's listener takes priority. When neither a listener nor an Intent was given,
        // confirm gets a null listener and a tap on it does nothing.
        if(listener==null&&intent!=null)
        {
	    	listener= new DialogDefaultClickListener(this);
	    }
        view.findViewById(R.id.tv_confirm).setOnClickListener(listener);
		return view;
	}

	/** 关闭按钮 */
	static class DialogCloseClickListener implements View.OnClickListener {
		private final CommonSimpleDialog dialog;

		DialogCloseClickListener(CommonSimpleDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	}

	/** 确定：关闭并打开构造时给的页面 */
	static class DialogDefaultClickListener implements View.OnClickListener {
		private final CommonSimpleDialog dialog;

		DialogDefaultClickListener(CommonSimpleDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			// The dialog is dismissed before the activity starts, using the context of the tapped
			// button.
			dialog.dismiss();
			v.getContext().startActivity(dialog.intent);
		}
	}
}

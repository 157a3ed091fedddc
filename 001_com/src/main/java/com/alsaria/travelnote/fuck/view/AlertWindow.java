/*
 * A centered confirm/cancel popup shown over an Activity. The constructor inflates the layout and
 * builds a focusable PopupWindow. show records the anchor, dims the activity window and displays
 * the popup. Each button passes its ClickType to the listener when both a listener and an anchor
 * are set, then dismisses. Any dismissal restores the window attributes and resets the button and
 * title texts to their defaults, so custom texts must be set again before each show.
 */
package com.alsaria.travelnote.fuck.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsaria.travelnote.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 弹出框。
 * 需要用户实现onClick方法，来实现自己的业务逻辑。
 * 
 */
public class AlertWindow {
	/** 点击类型 **/
	public enum ClickType {
		/** 确定按钮 **/
		CONFIRM(0), 
		/** 取消按钮 **/
		CANCEL(1), 
		/** 未知 **/
		UNKNOWN(3);

		/**
		 * CONFIRM is 0, CANCEL is 1 and UNKNOWN is 3; getType returns this number, while toString
		 * returns the constant's name.
		 */
		private int type = 0;
		ClickType(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}

		@Override
		public String toString() {
			return this.name();
		}
	}

	/** OnAlertClickListener:  点击监听事件，只能监听 onClick 事件**/
	public interface OnAlertClickListener {
		/** 默认点击事件 **/
		public void onClick(View anchor, ClickType clickType); // 点击监听事件
	}
	
	private TextView titleView = null;
	private TextView cancelView = null;
	private TextView confirmView = null;
	private TextView messageView = null;
	private PopupWindow popupWindow = null;
	private Activity activity = null;
	/**
	 * The activity window's attribute object, fetched once in initViews. show and dismissWindow
	 * change its alpha and dim values and apply it back to the window.
	 */
	private WindowManager.LayoutParams layoutParams = null;
	private OnAlertClickListener clickListener = null;
	private View anchorView = null;	// 锚点view，记录锚点view，方便获取上下的数据信息。
	
	private Object tag = null;	// 携带的一些数据信息。
	
	public AlertWindow(Activity activity) {
		this.activity = activity;
		initViews(); // 初始化视图
	}
	
	/**
	 * 关闭窗口
	 */
	private void dismissWindow() {
		// A button press reaches this method twice: once directly, and again through the dismiss
		// listener that popupWindow.dismiss triggers. Both passes write the same values.
		layoutParams.alpha = 1f; // 透明度
		layoutParams.dimAmount = 1.0f; // 背景透明度
		activity.getWindow().setAttributes(layoutParams);
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		popupWindow.dismiss();
	}
	
	/**
	 * Show自定义PopWindow窗口。
	 * @param anchor 锚点view，方便获取上下的数据信息。
	 */
	public void show(View anchor) {
		this.anchorView = anchor; // 锚点
		layoutParams.alpha = 0.6f; // 透明度
		layoutParams.dimAmount = 0.56789f; // 背景透明度
		activity.getWindow().setAttributes(layoutParams);
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
	}
	
	/** 初始化视图 **/
	private void initViews() {
		layoutParams = activity.getWindow().getAttributes();
		View mPopupViewDelete = LayoutInflater.from(activity).inflate(R.layout.delete_window_comm_layout, null);
		confirmView = (TextView) mPopupViewDelete.findViewById(R.id.submit);
		confirmView.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				// The listener is skipped until show has recorded an anchor, but the popup is
				// dismissed either way.
				if(clickListener != null && anchorView != null) {
					clickListener.onClick(anchorView, ClickType.CONFIRM);
				}
				dismissWindow();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		
		cancelView = (TextView) mPopupViewDelete.findViewById(R.id.cancel);
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				if(clickListener != null && anchorView != null) {
					clickListener.onClick(anchorView, ClickType.CANCEL);
				}
				dismissWindow();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		
		// On API 11 and below, the two buttons get rounded-corner background drawables.
		if(android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.HONEYCOMB) {
			cancelView.setBackgroundResource(R.drawable.travelnote_button_right_around);
			confirmView.setBackgroundResource(R.drawable.travelnote_button_left_around);
		}
		
		titleView = (TextView) mPopupViewDelete.findViewById(R.id.title);
		messageView = (TextView) mPopupViewDelete.findViewById(R.id.infor);
		popupWindow = new PopupWindow(mPopupViewDelete, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, false);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setAnimationStyle(R.style.centerInCenterOutStyle);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(false);
		popupWindow.setFocusable(true);
		// This runs on every dismissal path, including the back key, so the window is always
		// restored and the texts reset.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				dismissWindow();
				resetTexts();
			}
		});
	}

	/**
	 * 设置消息内容
	 * @param message
	 */
	public void setMessage(String message) {
		// A null or empty message leaves the current text in place.
		if(!TextUtils.isEmpty(message)) {
			messageView.setText(message);
		}
	}
	
	/**
	 * 设置确认按钮的内容
	 * @param confirmText
	 */
	public void setConfirmText(String confirmText) {
		if(!TextUtils.isEmpty(confirmText)) {
			confirmView.setText(confirmText);
		}
	}
	
	/**
	 * 设置取消按钮的内容
	 * @param cancelText
	 */
	public void setCancelText(String cancelText) {
		if(!TextUtils.isEmpty(cancelText)) {
			cancelView.setText(cancelText);
		}
	}
	
	/**
	 * 设置监听器
	 * @param l
	 */
	public void setClickListener(OnAlertClickListener l) {
		clickListener = l;
	}
	
	/**
	 * 获取标签数据
	 * @return 标签返回
	 */
	public Object getTag() {
		return tag;
	}

	/**
	 * 设置标签
	 * @param tag 标签
	 */
	public void setTag(Object tag) {
		this.tag = tag;
	}
	
	/**
	 * 重置默认值
	 */
	private void resetTexts() {
		if(confirmView != null) {confirmView.setText("确定");}
		if(cancelView != null) {cancelView.setText("取消");}
		if(titleView != null) { titleView.setText("示例应用"); }
	}
}

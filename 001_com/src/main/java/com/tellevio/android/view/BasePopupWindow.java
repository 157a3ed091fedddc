/*
 * Base for popups whose content comes from subclasses. Each show call builds a new PopupWindow,
 * dims the activity window and shows the popup at the bottom or center. Whenever the popup closes,
 * the dismiss listener restores the window's alpha and dim settings.
 */
package com.tellevio.android.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.tellevio.android.R;

public abstract class BasePopupWindow {

	protected PopupWindow popupWindow = null;
	
	protected Activity activity = null;
	
	protected WindowManager.LayoutParams layoutParams = null;
	
	protected LayoutInflater inflater = null;
	
	public BasePopupWindow(Activity activity)  {
		this.activity = activity;
		this.initWindow();
	}
	
	public void show(View view) {
		// A new PopupWindow is built on every show, so createContentView runs again each time.
		createPopupWindow();
		dimBackground();
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}
	
	public void showAtCenter(View view) {
		createPopupWindow();
		dimBackground();
		// Set after createPopupWindow so that it replaces that method's default animation.
		popupWindow.setAnimationStyle(R.style.Style_PopChooseTicketType);
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	}
	
	private void initWindow() {
		// These are the window's own attribute object; dimBackground and dismissWindow change it
		// in place and apply it again with setAttributes.
		this.layoutParams = activity.getWindow().getAttributes();
		this.inflater = activity.getLayoutInflater();
	}
	
	private void createPopupWindow() {
		this.popupWindow = new PopupWindow(createContentView(), ViewGroup.LayoutParams.MATCH_PARENT, height, false);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setAnimationStyle(R.style.PopActionMenuAnimation);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(false);
		popupWindow.setFocusable(true);
		// Restores the page's brightness whichever way the popup is closed.
		popupWindow.setOnDismissListener(new PopupDismissListener(this));
	}
	
	private void dimBackground() {
		// Makes the whole window 60% opaque, and FLAG_DIM_BEHIND applies dimAmount to what lies
		// behind it.
		this.layoutParams.alpha = 0.6f;    
		this.layoutParams.dimAmount = 0.56789f;
		this.activity.getWindow().setAttributes(layoutParams);
		this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}
	
	/**
	 * show or showAtCenter must have run first, otherwise popupWindow is still null here.
	 */
	final void dismissWindow() {
		this.layoutParams.alpha = 1f;
		this.layoutParams.dimAmount = 1f;
		this.activity.getWindow().setAttributes(layoutParams);
		this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		this.popupWindow.dismiss();
	}
	
	public void dismiss() {
		dismissWindow();
	}

	public abstract View createContentView();
	
	/**
	 * Applies from the next show, because the height is only read when a PopupWindow is built; it
	 * defaults to wrap content.
	 */
	private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
	
	public void setHeight(int height)
	{
		this.height = height;
	}
	

	/** 弹窗以任何方式关闭时都恢复页面的亮度 */
	static class PopupDismissListener implements PopupWindow.OnDismissListener {
		private final BasePopupWindow window;

		PopupDismissListener(BasePopupWindow window) {
			this.window = window;
		}

		@Override
		public void onDismiss() {
			window.dismissWindow();
		}
	}
}

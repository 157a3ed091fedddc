/*
 * A horizontal bar of toggle buttons, one per tab. Each button opens its own content view in a
 * shared PopupWindow below the bar. setData builds the buttons, the dividers and the wrapped
 * content views, and must come before any other use. A button click records which button and index
 * were pressed, and toggle then shows or closes the popup. updateButtonStates keeps only the open
 * tab checked. Closing through dismissed tells the content view, can call onPopClosed for the
 * first tab, and clears the current index.
 */
package com.tellevio.android.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tellevio.android.OnPopClosed;
import com.tellevio.android.R;

import java.util.ArrayList;

/**
 * 订单排序
 * */
public class ExpandOrderTabView extends LinearLayout implements OnDismissListener {
	Context context;

	/**
	 * Only used to decide whether closing the popup should call onPopClosed.
	 */
	private final int initialIndex = 0;// 默认初始位置

	boolean expandable = true;
	private boolean arrowVisible = true;
	boolean interactive = false;

	public PopupWindow popupWindow;
	private int screenWidth;// 屏幕宽度
	private int screenHeight;// 屏幕高度
	private ArrayList<String> titles;
	private ArrayList<RelativeLayout> contentLayouts;
	private ArrayList<ToggleButton> buttons;

	/** 监听点击事件 */
	public interface OnButtonClickListener {
		public void onClick(int position);
	}

	OnButtonClickListener buttonClickListener;
	OnPopClosed onPopClosed;

	public ExpandOrderTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDisplay(context);
	}

	public ExpandOrderTabView(Context context) {
		super(context);
		initDisplay(context);
	}

	public ExpandOrderTabView(Context context, boolean interactive) {
		super(context);
		initDisplay(context);
		this.interactive = interactive;
	}

	private void initDisplay(Context context) {
		this.context = context;
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		setOrientation(HORIZONTAL);
	}

	/** 设置按钮文字 */
	public void setButtonText(String text, int position) {
		// buttons stays null until setData runs, so calling this earlier fails. The two trailing
		// spaces added here match setData, and getButtonText trims them off.
		if (position < buttons.size()) {
			buttons.get(position).setText(text + "  ");
		}
	}

	int currentIndex;

	public String getButtonText(int position) {
		if (position < buttons.size()) {
			if (buttons.get(position).getText() != null) {
				return buttons.get(position).getText().toString().trim();
			}
		}
		return "";
	}

	/** 设置顶部各个tab 绑定的显示view */
	public void setData(ArrayList<String> mTextArray, ArrayList<View> mViewArray) {
		// titles must have at least as many entries as mViewArray, since each button reads
		// titles.get(i). Each content view is wrapped in a RelativeLayout that is 70% of the
		// screen height, and each button's tag holds its index.
		if (context != null) {
			titles = new ArrayList<String>();
			contentLayouts = new ArrayList<RelativeLayout>();
			buttons = new ArrayList<ToggleButton>();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			titles.addAll(mTextArray);
			for (int i = 0; i < mViewArray.size(); i++) {
				RelativeLayout r = new RelativeLayout(context);
				// popup界面高度
				int height = (int) (screenHeight * 0.7);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
				lp.leftMargin = 0;
				lp.rightMargin = 0;
				r.addView(mViewArray.get(i), lp);
				contentLayouts.add(r);
				r.setTag(0);
				ToggleButton Button = (ToggleButton) inflater.inflate(R.layout.toggle_button_new, this, false);
				// arrowVisible only affects the first button if it is set before setData.
				if (i == 0 && arrowVisible == false) {
					Button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}
				addView(Button);
				buttons.add(Button);
				Button.setTag(i);
				Button.setText(titles.get(i) + "  ");
				// 分割线
				TextView line = new TextView(context);
				line.setBackgroundColor(context.getResources().getColor(R.color.gray_3));
				// Dividers go between buttons only, so n tabs get n - 1 lines.
				if (i < mViewArray.size() - 1) {
					addView(line, new LayoutParams(1, LayoutParams.MATCH_PARENT));
				}
				// popup界面监听器
				r.setOnClickListener(new ExpandLayoutClickListener(this));
				r.setBackgroundColor(context.getResources().getColor(R.color.gray_0));
				// button 监听器
				Button.setOnClickListener(new ExpandButtonClickListener(this));
			}
		}
	}

	/**
	 * The most recently clicked button. toggle, showPopup and onDismiss all use it, so they need
	 * at least one click to have happened.
	 */
	ToggleButton toggleButton;

	/** 切换展开和 收起 */
	final void toggle() {
		if (popupWindow == null) {
			// The popup is created once at full screen size with the first clicked tab's content;
			// showPopup swaps in later content.
			popupWindow = new PopupWindow(contentLayouts.get(currentIndex), screenWidth, screenHeight);
			popupWindow.setAnimationStyle(R.style.popup_window_animation);
			popupWindow.setFocusable(false);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setOnDismissListener(this);
		}
		if (!toggleButton.isChecked()) {
			popupWindow.dismiss();
			notifyContentShow();
		} else if (!popupWindow.isShowing()) {
			showPopup(currentIndex);
		} else {
			popupWindow.dismiss();
			notifyContentShow();
		}
		updateButtonStates();
	}

	public void updateButtonStates() {
		// popupWindow must already exist. Only the current tab stays checked and selected, and
		// only while the popup is showing.
		for (int i = 0; i < buttons.size(); i++) {
			if (i == currentIndex && popupWindow.isShowing()) {
				buttons.get(i).setSelected(true);
				buttons.get(i).setChecked(true);
			} else {
				buttons.get(i).setSelected(false);
				buttons.get(i).setChecked(false);
			}
		}
	}

	/** 显示 */
	private void showPopup(int index) {
		View v = contentLayouts.get(currentIndex).getChildAt(0);
		if (v instanceof ViewBaseAction) {
			((ViewBaseAction) v).scrollToSelected();
		}
		// 锚点view 显示在 倒三角之下
		if (popupWindow.getContentView() != contentLayouts.get(index)) {
			popupWindow.setContentView(contentLayouts.get(index));
		}
		popupWindow.showAsDropDown(this, 0, 2);
		toggleButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_up, 0);
	}

	/** 收起来 */
	public boolean dismissed() {
		// Returns true only when an open popup was closed. currentIndex is then set to -1, so no
		// button counts as current.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			notifyContentShow();

			// onPopClosed is called only when the tab at initialIndex was the one open.
			if (currentIndex == initialIndex && onPopClosed != null) {
				onPopClosed.onClosed();
			}
			currentIndex = -1;
			updateButtonStates();
			if (toggleButton != null) {
				toggleButton.setChecked(false);
				toggleButton.setSelected(false);
			}
			return true;

		}
		return false;
	}

	private void notifyContentShow() {
		// Reads the content view at currentIndex, so it must run before currentIndex is cleared,
		// as it does in dismissed.
		View v = contentLayouts.get(currentIndex).getChildAt(0);
		if (v instanceof ViewBaseAction) {
			((ViewBaseAction) v).onShow();
		}
	}

	@Override
	public void onDismiss() {
		// Puts the expand arrow back on the last clicked button however the popup closed.
		toggleButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_expand_arrow, 0);
	}

	public void setArrowVisible(boolean arrowVisible) {
		this.arrowVisible = arrowVisible;
	}

	/** 点 tab：记下点的是哪个，再展开或收起它的内容 */
	static class ExpandButtonClickListener implements OnClickListener {
		private final ExpandOrderTabView tabView;

		ExpandButtonClickListener(ExpandOrderTabView tabView) {
			this.tabView = tabView;
		}

		@Override
		public void onClick(View v) {
			// Stores the button and its index first, because toggle reads both.
			tabView.toggleButton = (ToggleButton) v;
			tabView.currentIndex = (Integer) v.getTag();
			tabView.toggle();
		}
	}

	/** 点弹层空白处收起 */
	static class ExpandLayoutClickListener implements OnClickListener {
		private final ExpandOrderTabView tabView;

		ExpandLayoutClickListener(ExpandOrderTabView tabView) {
			this.tabView = tabView;
		}

		@Override
		public void onClick(View v) {
			tabView.dismissed();
		}
	}
}

/*
 * A row of toggle tabs in which each tab opens its own content view in one shared PopupWindow
 * shown below the row. setTabs builds the buttons and the dimmed wrapper layouts as lists that
 * share one index per tab. A tab tap goes through ToggleClickListener, which records the tapped
 * button and index, and then through togglePopup, which opens or closes the popup.
 * refreshTabStates then makes every button's checked state match the popup. Content views that
 * implement TabContent get onShow and onHide calls as the popup opens and closes. setTabs must run
 * before the methods that read the tab lists.
 */
package com.alsaria.base.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.alsaria.base.R;
import com.alsaria.base.util.SortTracker;

import java.util.ArrayList;

public class ExpandOrderTabView extends LinearLayout implements PopupWindow.OnDismissListener {
	/**
	 * Entry i wraps the content view of tab i, at the same index as toggleButtons and titles.
	 */
	private ArrayList<RelativeLayout> contentLayouts;// 内容区域
	/**
	 * Created by the first togglePopup and reused for every tab after that; showPopup swaps its
	 * content view for each tab.
	 */
	public PopupWindow popupWindow;
	private ArrayList<ToggleButton> toggleButtons;
	/**
	 * Index of the tab last tapped, which dismissPopup resets to -1. It must be a valid index
	 * whenever showPopup or onContentHidden runs.
	 */
	int selectedIndex;
	private Context context;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Button of the tab last tapped; showPopup and onDismiss switch its arrow icon.
	 */
	ToggleButton toggleButton;
	boolean defaultFlag = true;
	private ArrayList<String> titles;
	private boolean firstArrow = true;// 第一个图标的箭头是否打开
	/**
	 * Told through onSelectionCleared only when dismissPopup closes the popup of tab 0.
	 */
	SelectionListener collapseListener;
	/**
	 * Set only by the three-argument constructor; when true, each opening of the popup is reported
	 * through SortTracker.track.
	 */
	private boolean trackClicks = false;
	/**
	 * Called with the tapped tab's index before togglePopup opens or closes that tab's popup.
	 */
	OnTabClickListener clickListener;

	public ExpandOrderTabView(Context context) {
		super(context);
		initDisplay(context);
	}

	public ExpandOrderTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDisplay(context);
	}

	public ExpandOrderTabView(Context context, boolean trackClicks) {
		super(context);
		initDisplay(context);
		this.trackClicks = trackClicks;
	}

	// 获取屏幕尺寸
	private void initDisplay(Context context) {
		// The cast needs an Activity context; any other Context throws ClassCastException here.
		this.context = context;
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) this.context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		setOrientation(LinearLayout.HORIZONTAL);
	}

	/**
	 * 设置toggleButton的文字
	 *
	 * @param text
	 * @param type
	 */
	public void setTabText(String text, int type) {
		// type is a tab index, and setTabs must have run first because it creates toggleButtons.
		// getTabText trims the two trailing spaces, so setTabText("Price", 1) followed by
		// getTabText(1) returns "Price".
		if (type < toggleButtons.size()) {
			toggleButtons.get(type).setText(text + "  ");
		}
	}

	/**
	 * 获取toggleButton的文字
	 *
	 * @param type
	 */
	public String getTabText(int type) {
		// Returns an empty string for an index at or past the last tab.
		return type < toggleButtons.size()
				&& toggleButtons.get(type).getText() != null ? toggleButtons
				.get(type).getText().toString().trim() : "";
	}

	/**
	 * 初始化 界面
	 *
	 * @param items         toggleButton的文字
	 * @param views         内容区域
	 */
	public void setTabs(ArrayList<String> items, ArrayList<View> views) {
		// Each call starts new lists. items needs at least as many entries as views, because title
		// i labels button i.
		if (context != null) {
			titles = new ArrayList<String>();
			contentLayouts = new ArrayList<RelativeLayout>();
			toggleButtons = new ArrayList<ToggleButton>();
			LayoutInflater inflaterParent = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			titles.addAll(items);
			for (int i = 0; i < views.size(); i++) {
				RelativeLayout layout = new RelativeLayout(context);
				layout.addView(views.get(i), new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
				contentLayouts.add(layout);
				layout.setTag(0);
				// Inflated without attaching, so that addView below adds it in tab order.
				ToggleButton btn = (ToggleButton) inflaterParent.inflate(
						R.layout.toggle_order_button, this, false);
				// When firstArrow is false, only the first tab loses its arrow drawable.
				if (i == 0 && !firstArrow) {
					btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}
				btn.setText(titles.get(i) + "  ");
				addView(btn);
				toggleButtons.add(btn);
				// ToggleClickListener reads this tag back as the tab's index.
				btn.setTag(i);
				// The wrapper fills the popup around the content with a translucent background,
				// and a tap that reaches the wrapper dismisses the popup.
				layout.setOnClickListener(new ContentClickListener(this));
				layout.setBackgroundColor(context.getResources().getColor(
						R.color.color_a0000000));
				// 配置ToggleButton
				btn.setOnClickListener(new ToggleClickListener(this));
			}
		}
	}

	/**
	 * 点击tab触发方法
	 */
	final void togglePopup() {
		// The popup starts with the content of the first tab tapped, and showPopup replaces it for
		// other tabs. It takes the full screen width, and its height follows the content.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(contentLayouts.get(selectedIndex),
					screenWidth, LayoutParams.WRAP_CONTENT);
			// 设置动画效果
			popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
			// 点击其他地方消失
			popupWindow.setFocusable(false);
			// The popup is not focusable but is outside-touchable, so a touch outside it closes it
			// without taking focus; onDismiss then restores the arrow.
			popupWindow.setOutsideTouchable(true);
			popupWindow.setOnDismissListener(this);
		}

		// A ToggleButton flips its checked state before its click listener runs, so this is the
		// state after the tap. Checked with the popup closed opens it; checked with the popup
		// open, or unchecked, closes it.
		if (toggleButton.isChecked()) {
			if (!popupWindow.isShowing()) {
					if(trackClicks)
						SortTracker.track(context, "WD051");
				showPopup(selectedIndex);
			} else {
				popupWindow.dismiss();
				onContentHidden();
			}
		} else {
			popupWindow.dismiss();
			onContentHidden();
		}
		// Whichever branch ran, every button is then made to match whether the popup is showing.
		refreshTabStates();
	}

	/**
	 * 更改tab状态
	 */
	public void refreshTabStates() {
		// popupWindow must already exist here. With selectedIndex at -1, or with the popup closed,
		// every tab ends unchecked and unselected.
		for (int i = 0; i < toggleButtons.size(); i++) {
			if (i == selectedIndex && popupWindow.isShowing()) {
				toggleButtons.get(i).setSelected(true);
				toggleButtons.get(i).setChecked(true);
			} else {
				toggleButtons.get(i).setSelected(false);
				toggleButtons.get(i).setChecked(false);
			}
		}
	}

	/**
	 * 显示popupwindow
	 *
	 * @param tabPosition
	 */
	private void showPopup(int tabPosition) {
		// 回调TabContent的onShow方法
		View contentView = contentLayouts.get(selectedIndex).getChildAt(0);
		// The TabContent is told before the popup shows. The only caller passes selectedIndex, so
		// both lookups reach the same tab.
		if (contentView instanceof TabContent) {
			((TabContent) contentView).onShow();
		}
		if (popupWindow.getContentView() != contentLayouts.get(tabPosition)) {
			popupWindow.setContentView(contentLayouts.get(tabPosition));
		}

		// On API 24 the popup is placed at the window's left with showAtLocation; on every other
		// level it drops down 2 px under this row.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
			popupWindow.showAtLocation(this, Gravity.LEFT, 0, 0);
		} else {
			popupWindow.showAsDropDown(this, 0, 2);
		}
		toggleButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.v7_top_arrow, 0);

	}

	/**
	 * 告诉activity dismiss事件
	 *
	 * @return
	 */
	public boolean dismissPopup() {
		// Returns true only when a showing popup was closed, so the caller can tell whether the
		// event was consumed.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			// Runs before selectedIndex becomes -1, because onContentHidden looks up the content
			// by that index.
			onContentHidden();
			if (selectedIndex == 0 && collapseListener != null)
				collapseListener.onSelectionCleared();
			selectedIndex = -1;// 收缩筛选栏的时候, 坐标归为-1
			refreshTabStates();
			if (toggleButton != null) {
				toggleButton.setChecked(false);
				toggleButton.setSelected(false);
			}
			return true;
		}
		return false;
	}

	/**
	 * Closes the popup without calling onHide, without notifying listeners and without resetting
	 * state; onDismiss still fires and resets the arrow.
	 */
	public void hidePopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	// 回调TabContent的onHide方法
	private void onContentHidden() {
		// selectedIndex must not be -1 here, which is why dismissPopup calls this before its
		// reset.
		View contentView = contentLayouts.get(selectedIndex).getChildAt(0);
		if (contentView instanceof TabContent) {
			((TabContent) contentView).onHide();
		}
	}

	@Override
	public void onDismiss() {
		// Runs on every dismissal, outside touches included, and resets the arrow of whichever tab
		// is current.
		toggleButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.v7_bottom_arrow, 0);
	}

	// / 第一个Txt的箭头设置
	public void setFirstArrowEnabled(boolean enabled) {
		firstArrow = enabled;
	}

	public interface OnTabClickListener {
		void onClick(int position);
	}

	/** A tap on the dimmed area around a tab's content closes the popup. */
	static class ContentClickListener implements OnClickListener {
		private final ExpandOrderTabView tabView;

		ContentClickListener(ExpandOrderTabView tabView) {
			this.tabView = tabView;
		}

		@Override
		public void onClick(View v) {
			tabView.dismissPopup();
		}
	}

	/** A tap on a tab makes it the selected one and opens or closes its popup. */
	static class ToggleClickListener implements OnClickListener {
		private final ExpandOrderTabView tabView;

		ToggleClickListener(ExpandOrderTabView tabView) {
			this.tabView = tabView;
		}

		@Override
		public void onClick(View v) {
			ToggleButton button = (ToggleButton) v;
			int position = (Integer) button.getTag();
			if (tabView.toggleButton != null && tabView.toggleButton != button && tabView.popupWindow != null
					&& tabView.toggleButton.isChecked()) {
				// Another tab's popup is open, or this tap's touch outside it has just closed it: its
				// content is hidden before this tab's shows.
				tabView.hidePopup();
				tabView.onContentHidden();
			}
			// During the hide above, toggleButton and selectedIndex still point to the old tab, so
			// the content hidden is the old tab's. Only then are they replaced.
			tabView.toggleButton = button;
			tabView.selectedIndex = position;
			if (tabView.clickListener != null) {
				tabView.clickListener.onClick(position);
			}
			tabView.togglePopup();
		}
	}
}

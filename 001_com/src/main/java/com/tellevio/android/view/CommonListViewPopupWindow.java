/*
 * A full-width popup with a title, a confirm button and a list, drawn over a dark translucent
 * background that closes the popup when tapped. Subclasses give the starting height through
 * getWindowHeight, which initWindow reads while the constructor runs. List item clicks come to
 * this window and go on to the listener from setOnItemClickListener; confirm clicks go to the
 * listener from setClickListener, or close the popup when none is set. show needs setAnchorView
 * first: on its first call it finds the anchor on screen, sizes the window to reach from the top
 * of the visible frame down to the anchor, and keeps that position for later calls.
 */
package com.tellevio.android.view;

import android.view.Gravity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.Utils;

public abstract class CommonListViewPopupWindow extends PopupWindow implements OnItemClickListener {
	View.OnClickListener clickListener;
	/**
	 * Static, so every instance shares the context of the most recently built window, and show
	 * uses that context to read the visible display frame.
	 */
	private static Context appContext;
	private View contentView;
	private ListView listView;
	private TextView titleView;
	private TextView confirmView;
	private LinearLayout contentLayout;
	private OnItemClickListener itemClickListener;
	private View anchorView;
	/**
	 * Holds the anchor's on-screen x and y. It is filled on the first show and reused after that,
	 * so a later move of the anchor does not change where the popup appears.
	 */
	private int[] location;

	public CommonListViewPopupWindow(Context context) {
		super(context);
		appContext = context;
		contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_view_with_title_and_list, null);
		setContentView(contentView);
		// initWindow runs from this constructor and calls the abstract getWindowHeight, so a
		// subclass override runs before that subclass's own field initializers have run.
		initWindow(context);
		initViews(context);
		contentView.setOnClickListener(new PopupBackgroundClickListener(this));
		// 内容区域拦截点击事件
		contentView.findViewById(R.id.ll_content_layout).setOnClickListener(null);
	}

	private void initViews(Context context) {
		contentLayout = (LinearLayout) contentView.findViewById(R.id.ll_content_layout);
		titleView = (TextView) contentView.findViewById(R.id.tv_title);
		confirmView = (TextView) contentView.findViewById(R.id.tv_confirm);
		listView = (ListView) contentView.findViewById(R.id.lv_list);
		listView.setOnItemClickListener(this);
		confirmView.setOnClickListener(new PopupConfirmClickListener(this));
	}

	private void initWindow(Context context) {
		setFocusable(true);
		setTouchable(true);
		// The dim backdrop behind the content; it shows in the area the content layout does not
		// cover.
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
		setOutsideTouchable(true);
		setAnimationStyle(R.style.Animation_DropDownInTopViewMM);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(getWindowHeight());
	}

	public abstract int getWindowHeight();

	/**
	 * Returns null before any adapter is set, because the cast of a null adapter yields null.
	 */
	public BaseAdapter getAdapter() {
		return (BaseAdapter) listView.getAdapter();
	}

	public void setAdapter(BaseAdapter adapter) {
		listView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (itemClickListener != null) {
			itemClickListener.onItemClick(parent, view, position, id);
		}
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	/** 指定的参考view 为了得到其在窗口中的位置 */
	public void setAnchorView(View view) {
		anchorView = view;
	}

	public void ensureVisible() {
		// The title and confirm setters call this, so supplying either text shows the content
		// block even if it was GONE.
		if (contentLayout.getVisibility() == View.GONE) {
			contentLayout.setVisibility(View.VISIBLE);
		}
	}

	public void setTitle(int strId) {
		ensureVisible();
		titleView.setText(strId);
	}

	public void setTitle(String title) {
		ensureVisible();
		titleView.setText(title);
	}

	public void setConfirmText(int strId) {
		ensureVisible();
		confirmView.setText(strId);
	}

	public TextView getConfirmView() {
		return confirmView;
	}

	/** 根据指定的参考view的位置和方向展示pop */
	public void show(CommonListViewPopupWindow.SHOW_DIRECTION direction) {
		// With no anchor set, show does nothing at all.
		if (anchorView != null) {
			if (location == null) {
				location = new int[2];
				anchorView.getLocationOnScreen(location);
				// Example: the anchor's top at y 900 and the visible frame's top at 60 give a
				// height of 840, which fills the space above the anchor.
				setHeight(location[1] - Utils.getVisibleDisplayFrame(appContext).top);
				update();// 很重要 这里必须update 声明区域高度
			}
			// The direction decides where the window is placed, and closes it instead if it is
			// already showing.
			direction.show(anchorView, this, location);
		}
	}

	public void setClickListener(android.view.View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/** 点内容以外的暗色区域关闭弹层 */
	static class PopupBackgroundClickListener implements View.OnClickListener {
		private final CommonListViewPopupWindow window;

		PopupBackgroundClickListener(CommonListViewPopupWindow window) {
			this.window = window;
		}

		@Override
		public void onClick(View v) {
			window.dismiss();
		}
	}

	/** 确认：交给 setClickListener 设的回调，没有设时只关闭 */
	static class PopupConfirmClickListener implements View.OnClickListener {
		private final CommonListViewPopupWindow window;

		PopupConfirmClickListener(CommonListViewPopupWindow window) {
			this.window = window;
		}

		@Override
		public void onClick(View v) {
			// A confirm listener, when set, replaces the default close, so that listener must
			// dismiss the window itself if needed.
			if (window.clickListener != null) {
				window.clickListener.onClick(v);
			} else {
				window.dismiss();
			}
		}
	}

	/**
	 * 弹出方向：已显示时再调用则关闭。location 为参考 view 在屏幕上的 x、y
	 */
	public enum SHOW_DIRECTION {
		/** 显示在参考 view 上面，占满它上方的区域 */
		SHOW_TOP {
			@Override
			void show(View anchor, PopupWindow window, int[] location) {
				if (!window.isShowing()) {
					// x comes from the anchor and y is 0 at the top, so with the height set in
					// show the window reaches from the top of the screen to the anchor.
					window.showAtLocation(anchor, Gravity.TOP, location[0], 0);
				} else {
					window.dismiss();
				}
			}
		},
		/** 显示在参考 view 下面 */
		SHOW_BOTTOM {
			@Override
			void show(View anchor, PopupWindow window, int[] location) {
				if (!window.isShowing()) {
					window.showAsDropDown(anchor);
				} else {
					window.dismiss();
				}
			}
		};

		abstract void show(View anchor, PopupWindow window, int[] location);
	}
}

/*
 * Extends ScrollView so scrolling can be switched off, and reports each scroll change to two
 * optional listeners: one gets the old and new offsets, the other only the new vertical offset.
 * The scrollable flag gates both touch-interception and touch-handling.
 */
package com.tellevio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 可关闭滚动、并把滚动位置告诉页面的 ScrollView（页面里嵌套列表时先关掉外层滚动）
 */
public class MyScrollView extends ScrollView {

	public interface OnScrollChangeListener {
		void onScrollChanged(int l, int t, int oldl, int oldt);
	}

	public interface OnScrollListener {
		void onScroll(int scrollY);
	}

	private boolean scrollable = true;
	private OnScrollChangeListener scrollChangeListener;
	private OnScrollListener scrollListener;

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}

	public void setScrollEnabled(boolean enabled) {
		setScrollable(enabled);
	}

	public boolean isScrollable() {
		return scrollable;
	}

	public void setOnScrollChangeListener(OnScrollChangeListener listener) {
		this.scrollChangeListener = listener;
	}

	public void setOnScrollListener(OnScrollListener listener) {
		this.scrollListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When scrolling is off, touches are never intercepted, so a child such as an inner list
		// receives the whole gesture.
		return scrollable && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false declines the gesture entirely, so this view neither scrolls nor consumes
		// it.
		if (!scrollable) {
			return false;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The super call runs before the listeners. The second listener gets only t, the new
		// vertical scroll position.
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollChangeListener != null) {
			scrollChangeListener.onScrollChanged(l, t, oldl, oldt);
		}
		if (scrollListener != null) {
			scrollListener.onScroll(t);
		}
	}
}

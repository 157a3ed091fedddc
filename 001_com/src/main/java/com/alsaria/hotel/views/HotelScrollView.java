/*
 * ScrollView that never scrolls itself to bring a focused child on screen, classifies each touch
 * gesture as a tap or a drag, and reports scroll changes to an optional listener.
 */
package com.alsaria.hotel.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * 记录触摸是否为点击、回调滚动事件，并禁止子视图获取焦点时自动滚动
 */
public class HotelScrollView extends ScrollView {

	public HotelScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private float mLastRawX;
	private float mLastRawY;
	private float mTotalDeltaX;
	private float mTotalDeltaY;
	private boolean isTap;

	/** 本地保存上一次滚动时间 */
	private long lastScrollTime;
	/** 上下两次滚动时间差 */
	private long scrollInterval;

	@Override
	protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
		// Returning 0 makes ScrollView move by nothing when a child gains focus or asks for a
		// rectangle to be shown, so that child can stay off screen.
		return 0;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isTap = false;
			mTotalDeltaY = 0;
			mTotalDeltaX = 0;
			mLastRawX = ev.getRawX();
			mLastRawY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Movement is summed per axis as absolute steps, so a finger moving back and forth
			// adds up rather than cancelling out.
			float dx = ev.getRawX() - mLastRawX;
			float dy = ev.getRawY() - mLastRawY;
			mLastRawX = ev.getRawX();
			mLastRawY = ev.getRawY();
			mTotalDeltaX += Math.abs(dx);
			mTotalDeltaY += Math.abs(dy);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Counts as a tap if the summed movement lies inside the touch-slop circle: slop 8
			// with totals 3 and 5 gives 9 + 25 = 34 < 64, a tap.
			if (Math.pow(mTotalDeltaX, 2) + Math.pow(mTotalDeltaY, 2) < Math
					.pow(ViewConfiguration.get(getContext())
							.getScaledTouchSlop(), 2)) {
				isTap = true;
				return super.dispatchTouchEvent(ev);
			}
			
			break;
		}

		return super.dispatchTouchEvent(ev);
	}

	private ScrollListener mScrollListener;

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (null != mScrollListener) {

			// On the first change only the time is stored and scrollInterval stays 0, so the check
			// below still passes.
			if (lastScrollTime == 0) {
				lastScrollTime = System.currentTimeMillis();
			} else {
				scrollInterval = System.currentTimeMillis() - lastScrollTime;
			}

			// 如果两次滚动时间大于某个值则出发滚动事件
			if (scrollInterval >= 0) {
				lastScrollTime = System.currentTimeMillis();
				mScrollListener.onScroll(l, t, oldl, oldt);
			}

			// The detail callback runs on every change, whatever the interval check decided.
			if (mScrollListener instanceof ExtendedScrollListener) {
				((ExtendedScrollListener) mScrollListener).onScrollDetail(l, t,
						oldl, oldt);
			}

		}
	}

	public void setScrollListener(ScrollListener mScrollListener) {
		this.mScrollListener = mScrollListener;
	}

	public interface ScrollListener {
		public void onScroll(int x, int y, int oldx, int oldy);
	}

	public interface ExtendedScrollListener extends ScrollListener {
		public void onScrollDetail(int x, int y, int oldx, int oldy);
	}
}

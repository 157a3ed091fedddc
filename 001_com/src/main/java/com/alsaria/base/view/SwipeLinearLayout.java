/*
 * Horizontal row whose second child is revealed by dragging left, which scrolls the content by up
 * to that child's width. dispatchTouchEvent watches every event to spot a drag past a small slop:
 * a vertical one hands the gesture back to the ancestors, a horizontal one sets isDragging so
 * onInterceptTouchEvent takes the events from the children. onTouchEvent then scrolls with the
 * finger, and on release animateTo starts a Scroller that computeScroll steps until it reports the
 * settled state to the listener.
 */
package com.alsaria.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 横向布局，左滑时露出第二个子控件，松手后滚动到打开或收回的位置
 */
public class SwipeLinearLayout extends LinearLayout {

	private float downX;
	private float downY;

	/* 标记item是否被拖动 */
	private boolean isDragging;

	private static float touchSlop = 5f;
	// dispatchTouchEvent中刚识别出拖动，onTouchEvent中跳过这一次移动
	private boolean dragDetected;

	private float startX;
	private float startY;

	private int firstChildWidth = 0;
	private int secondChildWidth = 0;

	private OnSwipeListener swipeListener;

	// 手指拖动滚动时为true，此时滚动结束不回调
	private boolean atEdge;

	// 左滑是否打开
	private boolean swipedOpen = false;

	private int scrollStartX;

	private Scroller scroller;

	public SwipeLinearLayout(Context context) {
		this(context, null);
	}

	public SwipeLinearLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwipeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		setOrientation(HORIZONTAL);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Expects at least two children; the widths are re-read after each layout pass so they
		// follow size changes.
		View firstChild = getChildAt(0);
		View secondChild = getChildAt(1);
		firstChildWidth = firstChild.getMeasuredWidth();
		secondChildWidth = secondChild.getMeasuredWidth();
	}

	/**判断手指所拖动的方向*/
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		switch (ev.getActionMasked()) {
			/* 手指初次接触到屏幕 */
			case MotionEvent.ACTION_DOWN:
				/* 将父控件判断事件的权利剥夺，防止listView的滑动事件与左右滑动冲突 */
				disallowParentIntercept(getParent());
				// Each gesture starts undecided: ancestors are blocked from intercepting first and
				// released only if the drag turns out vertical.
				isDragging = false;
				startX = ev.getX();
				startY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				float moveX = ev.getX();
				float moveY = ev.getY();
				/* 仅当isDragging == false时 */
				if (!isDragging) {
					/* 利用勾股定理算出move时手指的坐标偏移出初次接触位置的距离 */
					float deltaX = moveX - startX;
					float deltaY = moveY - startY;

					/*
					 * 如果偏移距离大于最小距离 进入此分支后表明手指在水平或垂直方向上有移动，
					 * 将isDragging = true，说明已经在拖动或滑动了，接下来在onInterceptTouchEvent（） 就会将事件拦截并移交给onTouchEvent（）处理
					 */
					if (deltaX * deltaX + deltaY * deltaY > touchSlop * touchSlop) {

						/*
						 * 如果手指在项目中的移动趋势为垂直，则交给父控件继续处理事件
						 */
						if (Math.abs(deltaY) > Math.abs(deltaX)) {
							allowParentIntercept(getParent());
						} else {
							// Resets the reference point to where the drag was recognized, so the
							// first scroll step does not jump by the slop distance.
							downX = moveX;
							downY = moveY;
						}
						isDragging = true;
						dragDetected = true;
					}
				}
				break;
		}
		// Always passes the event on, so the children and onInterceptTouchEvent still see it.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if(isDragging){
			return true;
		}
		return super.onInterceptTouchEvent(event);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			// 以第一个按下点为准
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				downX = event.getX();
				downY = event.getY();
				scrollStartX = getScrollX();
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				atEdge = false;
				float currentX = event.getX();
				// Opens when the finger ends more than half the second child's width left of where
				// the gesture began: with width 200 and a start of 400, releasing at 250 opens
				// (250+100 < 400), while releasing at 320 closes.
				if ((currentX + (secondChildWidth / 2)) < startX) {
					swipedOpen = true;
					// animateTo(0) opens; any other argument closes.
					animateTo(0);
				} else {
					swipedOpen = false;
					animateTo(1);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (dragDetected) {
					atEdge = false;
					dragDetected = false;
					break;
				}
				float currentEventX = event.getX();
				float deltaX = currentEventX - downX;
				downX = currentEventX;
				/* 手指在标记内拖动时执行scroll（）滑动出第二个标记 */
				if (isDragging) {
					// Dragging left (negative deltaX) adds to the scroll, clamped to
					// 0..secondChildWidth; at scrollX 150 with deltaX -80, gap is 230, so it stops
					// at 200.
					int gap = getScrollX() + (int) -deltaX;
					if (gap > secondChildWidth) {
						atEdge = true;
						scrollTo(secondChildWidth, 0);
					} else if (gap < 0) {
						atEdge = false;
						scrollTo(0, 0);
					} else {
						atEdge = true;
						scrollTo(gap, 0);
					}
				}
				break;
		}
		// Returning true keeps this view as the target for the rest of the gesture.
		return true;
	}

	/**滚动动画进行时更新位置，动画结束且未在拖动时回调监听器*/
	@Override
	public void computeScroll() {
		super.computeScroll();
		// Scroller returns true one last time on the step where it finishes, so the listener fires
		// once per settle animation.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
			if (scroller.isFinished() && swipeListener != null && !atEdge) {
				swipeListener.onSwipeSettled(swipedOpen);
			}
		}
	}

	/**
	 * Applied to every ancestor, walking up the chain to the root.
	 */
	private void disallowParentIntercept(ViewParent parent) {
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(true);
			disallowParentIntercept(parent.getParent());
		}
	}

	private void allowParentIntercept(ViewParent parent) {
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(false);
			allowParentIntercept(parent.getParent());
		}
	}

	public void animateTo(int position) {
		int currX = getScrollX();
		if (position == 0) {
			// Runs for 250 ms from the current offset to secondChildWidth (open) or to 0 (closed).
			scroller.startScroll(currX, 0, secondChildWidth - currX, 0, 250);
		} else {
			scroller.startScroll(currX, 0, -currX, 0, 250);
		}
		postInvalidate();
	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		this.swipeListener = listener;
	}

	public interface OnSwipeListener {
		void onSwipeSettled(boolean swipeOpen);
	}
}

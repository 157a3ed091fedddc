/*
 * Hosts the drag. A child row calls onStartDrag on a long press, and this group then puts a
 * translucent copy of the pressed item in its own window and moves it with the finger. On release
 * it asks OnUpdateXYListener whether a target took the drop. The source row gets the result
 * through finishDrag, or false on cancel. touchX and touchY are shared by both touch handlers and
 * onStartDrag, so they must be current when the long press fires.
 */
package com.tellevio.android.travel.widget.relevancePoi;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class RelevancePoiGroupView extends LinearLayout implements RelevancePoiView.OnStartDragListener {

	// 触摸的横坐标
	private int touchX;
	// 触摸的纵坐标
	private int touchY;
	// 是否正在拖动
	private boolean dragging = false;

	// 点击的view
	private View dragItem = null;
	// 当前拖动的对象
	private PoiViewObject dragObject = null;

	// WindowManager的管理控制器
	private WindowManager windowManager = null;
	// 拖动view的窗口参数
	private WindowManager.LayoutParams layoutParams = null;

	// 拖动结束时的坐标回调接口
	private OnUpdateXYListener updateListener = null;

	public RelevancePoiGroupView(Context context) {
		super(context);
		initWindowManager(context);
	}

	public RelevancePoiGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWindowManager(context);
	}

	private void initWindowManager(Context context) {
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Recorded on every event, even when not dragging, so onStartDrag has the press point; the
		// scroll is added to get content coordinates.
		touchX = (int) event.getX() + getScrollX();
		touchY = (int) event.getY() + getScrollY();
		if (dragging) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				finishDrag();
				dragging = false;
				break;
			case MotionEvent.ACTION_CANCEL:
				cancelDrag();
				break;
			}
			// While dragging, every event is intercepted so moves reach onTouchEvent instead of
			// the children.
			return true;
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX() + getScrollX();
		int y = (int) event.getY() + getScrollY();
		if (dragging) {
			touchX = x;
			touchY = y;
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// The window's top-left is the touch point minus the offset inside the pressed
				// item, so that point stays under the finger.
				updateDragView(dragItem, touchX - dragObject.offsetX, touchY - dragObject.offsetY);
				break;
			case MotionEvent.ACTION_UP:
				finishDrag();
				break;
			case MotionEvent.ACTION_CANCEL:
				cancelDrag();
				break;
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onStartDrag(PoiViewObject object) {
		if (object != null) {
			dragging = true;
			dragObject = object;
			dragItem = object.dragView;
			addDragView(dragItem, touchX - object.offsetX, touchY - object.offsetY);
		}
	}

	public void finishDrag() {
		removeDragView(dragItem);
		dragging = false;
		boolean result = false;
		if (updateListener != null) {
			// Without a listener the drop counts as rejected.
			result = updateListener.onUpdateXY(dragObject, touchX, touchY);
		}

		// Needs a prior onStartDrag, which set dragObject.
		dragObject.relevanceView.finishDrag(result);
	}

	private void cancelDrag() {
		removeDragView(dragItem);
		dragging = false;
		dragObject.relevanceView.finishDrag(false);
	}

	private void addDragView(View v, int x, int y) {
		layoutParams = new WindowManager.LayoutParams();
		layoutParams.format = PixelFormat.TRANSLUCENT;
		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		layoutParams.x = x;
		layoutParams.y = y;
		layoutParams.alpha = 0.8f;
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Not touchable lets touches fall through the floating window to this group, so it keeps
		// getting move and up events.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

		windowManager.addView(v, layoutParams);
	}

	private void removeDragView(View v) {
		if (v != null) {
			windowManager.removeView(v);
		}
	}

	private void updateDragView(View v, int x, int y) {
		layoutParams.x = x;
		layoutParams.y = y;
		// Reuses the params from addDragView, so this must follow it.
		windowManager.updateViewLayout(v, layoutParams);
	}

	public void setOnUpdateXYListener(OnUpdateXYListener updateXYListener) {
		this.updateListener = updateXYListener;
	}

	public interface OnUpdateXYListener {
		public boolean onUpdateXY(PoiViewObject object, int x, int y);
	}

}

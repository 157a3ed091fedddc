/*
 * A ScrollView that stops claiming a gesture once the finger has moved further sideways than
 * vertically, leaving that gesture to its children.
 */
package com.alsaria.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class VerticalScrollView extends ScrollView {
	private float lastY, lastX;
	private float totalDy, totalDx;

	public VerticalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Totals are reset on each ACTION_DOWN, so each gesture is judged on its own.
			totalDx = 0;
			totalDy = 0;
			lastX = ev.getX();
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX();
			float dy = ev.getY();
			// Absolute steps are summed, so back-and-forth motion still counts: x moves of +10
			// then -10 add 20 to totalDx.
			totalDx += Math.abs(dx - lastX);
			totalDy += Math.abs(dy - lastY);
			lastX = dx;
			lastY = dy;
			// 横向滑动为主时不拦截，交给子控件处理
			if (totalDx > totalDy)
				return false;
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

}

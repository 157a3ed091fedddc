/*
 * A ViewPager that decides, gesture by gesture, whether its parent may take over a touch. On
 * ACTION_DOWN it blocks parent interception, and on each move it keeps the block only when the
 * motion is mostly horizontal. On up or cancel it releases the block, and every event then goes on
 * to the normal ViewPager handling. In the layout editor it fills itself with a preview adapter
 * built from an attribute.
 */
package com.alsaria.base.view.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;

import com.alsaria.base.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义的ViewPager，用于处理横向滑动与父布局的手势冲突
 */
public class CustomViewPager extends ViewPager {
	/**
	 * Touch-down point, the origin for the displacement measured on each move.
	 */
	private int downX, downY;
	private VelocityTracker velocityTracker = null;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (this.isInEditMode()) {
			initPreview(context, attrs);
		}
	};

	public CustomViewPager(Context context) {
		super(context);
		if (this.isInEditMode()) {
			initPreview(context, null);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {

		if (getParent() == null) {
			return super.onInterceptTouchEvent(event);
		}

		int action = event.getAction();
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			downX = x;
			downY = y;

			// Claiming the gesture at once keeps the parent from intercepting before the direction
			// is known.
			getParent().requestDisallowInterceptTouchEvent(true);
			// 实例化VelocityTracker
			if (velocityTracker == null) {
				velocityTracker = VelocityTracker.obtain();
			} else {
				velocityTracker.clear();
			}
			velocityTracker.addMovement(event);
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			// Releasing on up or cancel lets the parent intercept the next gesture normally.
			getParent().requestDisallowInterceptTouchEvent(false);
			if (velocityTracker != null)
				velocityTracker.clear();
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			int deltaX = x - downX;
			int deltaY = y - downY;
			// 加入到movement
			velocityTracker.addMovement(event);
			// 算出当前的速度
			velocityTracker.computeCurrentVelocity(1000);
			// Keeps the gesture only if horizontal speed (pixels per second) is at least the
			// vertical speed, horizontal distance is at least the vertical distance, and that
			// distance exceeds 10 px. For example, dx 30 and dy 5 with a faster horizontal
			// velocity keeps it, while dx 8 hands it to the parent whatever the speed.
			if (Math.abs(velocityTracker.getXVelocity()) >= Math.abs(velocityTracker.getYVelocity()) && Math.abs(deltaX) >= Math.abs(deltaY) && Math.abs(deltaX) > 10)
				getParent().requestDisallowInterceptTouchEvent(true);
			else
				getParent().requestDisallowInterceptTouchEvent(false);
			break;
		}
		}

		return super.onInterceptTouchEvent(event);
	}

	/**
	 * Builds at most one preview page, from the tools_layout0 attribute; without that attribute
	 * the preview adapter has no pages.
	 */
	private void initPreview(Context context, AttributeSet attrs) {
		PreviewPagerAdapter adapter;
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomViewPager);
		List<View> views = new ArrayList<View>();
		int vid = typedArray.getResourceId(R.styleable.CustomViewPager_tools_layout0, 0);
		if (vid != 0) {
			views.add(inflate(context, vid, null));
		}
		typedArray.recycle();

		adapter = new PreviewPagerAdapter(views);

		this.setAdapter(adapter);
	}

	/**
	 * Adapter whose pages are the given views themselves; instantiate adds them at child index 0,
	 * and they are matched by identity.
	 */
	public static class PreviewPagerAdapter extends PagerAdapter {

		private List<View> views;

		PreviewPagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (views.get(position) != null) {
				container.removeView(views.get(position));
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position), 0);
			return views.get(position);
		}

	}

}

/*
 * Scroller that replaces every requested scroll duration with its own value, 1500 ms unless
 * setDuration changes it.
 */
package com.tellevio.android.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ViewPagerScroller extends Scroller {
	/**
	 * Milliseconds used by both startScroll overloads.
	 */
	private int duration = 1500;

	public ViewPagerScroller(Context context) {
		super(context);
	}

	public ViewPagerScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy,
			int scrollDuration) {
		// Ignore the given duration and use the configured one instead
		super.startScroll(startX, startY, dx, dy, duration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		// The four-argument form also uses the configured duration instead of the Scroller
		// default.
		super.startScroll(startX, startY, dx, dy, duration);
	}

	public void setDuration(final int duration) {
		this.duration = duration;
	}
}

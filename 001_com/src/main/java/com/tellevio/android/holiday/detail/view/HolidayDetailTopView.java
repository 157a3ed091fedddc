/*
 * Shows a horizontally paged header with a row of dot indicators and optional timed auto-advance.
 * A caller passes a PagerAdapter to setAdapter and then calls setupPager, which attaches it,
 * builds one dot per page and installs PageChangeListener to recolour the dots and record
 * currentPage. startAutoScroll launches AutoScrollThread, which posts message 0 to ScrollHandler
 * on the main looper every 4000 ms. The handler moves the pager to the page after currentPage, and
 * the resulting selection callback updates currentPage for the next tick. stopAutoScroll clears
 * the shared autoScrolling flag, drops pending messages and interrupts the thread.
 */
package com.tellevio.android.holiday.detail.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tellevio.android.R;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class HolidayDetailTopView extends FrameLayout {

	private Context context;
	PagerAdapter adapter;
	ViewPager viewPager;
	private LinearLayout indicatorLayout;
	private int pageCount;
	private View contentView;
	private int screenWidth;
	/**
	 * Set only by startScrollThread, which creates a new thread object each time auto scroll is
	 * restarted.
	 */
	private Thread autoScrollThread;
	/**
	 * Shared between the UI thread and AutoScrollThread, and both the thread loop and
	 * ScrollHandler check it, so clearing it stops page changes even if a message is already
	 * queued.
	 */
	boolean autoScrolling = false;

	public HolidayDetailTopView(Context context) {
		super(context);
		if (ClassVerifier.enabled) {
			System.out.println(AntilazyLoad.class);
		}
		this.context = context;
		initView(context);
	}

	public HolidayDetailTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	public HolidayDetailTopView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView(context);
	}

	private void initView(Context context) {
		contentView = LayoutInflater.from(context).inflate(
				R.layout.holiday_detail_top_view, this);
		viewPager = (ViewPager) contentView.findViewById(R.id.top_viewpager);
		// Keeps up to three pages on each side of the current one attached rather than recreated.
		viewPager.setOffscreenPageLimit(3);
		indicatorLayout = (LinearLayout) contentView
				.findViewById(R.id.indicator);
		// The cast means this view must be created with an Activity context; any other Context
		// throws ClassCastException here.
		screenWidth = DisplayUtils.getScreenWidth((Activity) context);
	}

	public void setAdapter(PagerAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Does nothing until setAdapter has supplied a non-null adapter; calling it again rebuilds the
	 * dots from scratch because the indicator row is emptied first.
	 */
	public void setupPager() {
		if (adapter != null) {
			indicatorLayout.removeAllViews();
			viewPager.setAdapter(adapter);
			viewPager.setOnPageChangeListener(new PageChangeListener());
			pageCount = adapter.getCount();
			// With zero or one page no dots are added, and onPageSelected relies on that to skip
			// recolouring.
			if (pageCount > 1) {
				for (int i = 0; i < pageCount; i++) {
					ImageView dotView = new ImageView(context);
					dotView.setScaleType(ImageView.ScaleType.FIT_XY);
					// The first dot starts highlighted because the pager opens on page 0.
					if (i == 0) {
						DisplayUtils.setBackground(
								dotView,
								getResources().getDrawable(
										R.drawable.dot_d30775_7dp));
					} else {
						DisplayUtils.setBackground(
								dotView,
								getResources().getDrawable(
										R.drawable.dot_e9e9e9_7dp));
					}
					indicatorLayout.addView(dotView, createDotParams());
				}
			}
		}
	}

	private LinearLayout.LayoutParams createDotParams() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		// These margins are raw pixels, not scaled for screen density.
		params.leftMargin = 5;
		params.rightMargin = 5;
		params.topMargin = 5;
		params.bottomMargin = 5;
		return params;
	}

	Handler scrollHandler = new ScrollHandler(this);
	/**
	 * Written by onPageSelected and read by ScrollHandler to choose the next page.
	 */
	int currentPage = 0;

	class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			NBSEventTraceEngine.onPageSelectedEnter(position, this);
			if (indicatorLayout == null) {
				NBSEventTraceEngine.onPageSelectedExit();
				return;
			}
			// Recorded before the dot check so that auto scroll still advances correctly when
			// there are no dots.
			currentPage = position;
			int count = indicatorLayout.getChildCount();
			// Every early return calls onPageSelectedExit, so each enter call stays paired with an
			// exit.
			if (count <= 1) {
				NBSEventTraceEngine.onPageSelectedExit();
				return;
			}
			for (int i = 0; i < count; i++) {
				if (i == position) {
					DisplayUtils.setBackground(
							indicatorLayout.getChildAt(i), getResources()
									.getDrawable(R.drawable.dot_d30775_7dp));
				} else {
					DisplayUtils.setBackground(
							indicatorLayout.getChildAt(i), getResources()
									.getDrawable(R.drawable.dot_e9e9e9_7dp));
				}
			}
			NBSEventTraceEngine.onPageSelectedExit();
		}
	}

	public void stopAutoScroll() {
		autoScrolling = false;
		// Removes any tick that was posted but not yet handled, so no page change happens after
		// stopping.
		scrollHandler.removeMessages(0);

		if (autoScrollThread != null && !autoScrollThread.isInterrupted()) {
			autoScrollThread.interrupt();
		}
	}

	public void startAutoScroll() {
		startScrollThread();
	}

	private void startScrollThread() {
		// This guard makes repeated calls harmless while a thread is already running.
		if (!autoScrolling) {
			autoScrolling = true;
			autoScrollThread = new AutoScrollThread(HolidayDetailTopView.this);
			autoScrollThread.start();
		}
	}

	/** Shows the next page, from the first after the last, while auto scroll runs. */
	private static class ScrollHandler extends Handler {
		private final HolidayDetailTopView view;

		ScrollHandler(HolidayDetailTopView view) {
			super(android.os.Looper.getMainLooper());
			this.view = view;
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			// Message 0 is the only one sent, and the modulo wraps to the start: with 3 pages and
			// currentPage 2, (2 + 1) % 3 gives page 0.
			if (msg.what == 0 && view.autoScrolling && view.adapter != null && view.adapter.getCount() > 1) {
				view.viewPager.setCurrentItem((view.currentPage + 1) % view.adapter.getCount());
			}
		}
	}

	/** Asks for the next page every few seconds until auto scroll stops or the thread is interrupted. */
	private static class AutoScrollThread extends Thread {
		private final HolidayDetailTopView view;

		AutoScrollThread(HolidayDetailTopView view) {
			this.view = view;
			// Runs as a daemon so the sleeping loop never keeps the process alive on its own.
			setDaemon(true);
		}

		@Override
		public void run() {
			while (view.autoScrolling && !isInterrupted()) {
				try {
					Thread.sleep(4000);
				} catch (InterruptedException e) {
					// An interrupt during sleep, as sent by stopAutoScroll, ends the thread at
					// once without posting another tick.
					return;
				}
				view.scrollHandler.sendEmptyMessage(0);
			}
		}
	}
}

/*
 * A LinearLayout that inflates a ViewPager with a CirclePageIndicator and pages through them
 * automatically. setPagerAdapter connects the adapter to the pager and indicator, and starts a
 * repeating Timer task when none is marked as started. Each tick moves one page forward and wraps
 * to the first page. A tick is skipped while isTouching is set, either by touch events or by
 * pauseAutoScroll. The page-change listener keeps currentPage in step with manual swipes.
 */
package com.alsaria.base.view.indicator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.alsaria.base.R;
import com.alsaria.android.foundation.utils.DisplayUtils;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class ViewPagerIndicator extends LinearLayout {
	ViewPager pager = null;
	private CirclePageIndicator indicator = null;
	private Timer timer = null;
	/**
	 * Index of the page last shown; the auto-scroll step reads it and adds one.
	 */
	int currentPage = 0;
	/**
	 * Read on the Timer thread to skip a tick, written on the UI thread by touch handling and
	 * pause or resume.
	 */
	boolean isTouching = false;
	private boolean timerStarted = false;
	/**
	 * Taken from the adapter in setPagerAdapter; the auto-scroll step wraps against it.
	 */
	int pageCount = 0;
	
	public ViewPagerIndicator(Context context) {
		super(context);
		if (pager == null) {
			initialize(context);
		}
	}

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (pager == null) {
			initialize(context);
		}
	}

	public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (pager == null) {
			initialize(context);
		}
	}

	private void initialize(Context context) {
		initView(context, -1);
	}

	/**
	 * A layoutId of -1 selects the default layout; any other layout must contain views with the
	 * ids pager and indicator.
	 */
	private void initView(Context context, int layoutId) {
		if (layoutId == -1) {
			inflate(context, R.layout.viewpager_indicator_layout, this);
		} else {
			inflate(context, layoutId, this);
		}
		pager = (ViewPager) findViewById(R.id.pager);
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		timer = new Timer();
	}
	
	public void setPagerAdapter(PagerAdapter adapter) {
		if (adapter != null) {
			pager.setAdapter(adapter);
			indicator.setViewPager(pager);
			indicator.setOnPageChangeListener(pageChangeListener);
			indicator.setCurrentItem(0);
			currentPage = 0;
			// Cancelling first discards the Timer made in initView before a new one is scheduled;
			// the flag stops later adapters from adding a second repeating task.
			if (!timerStarted) {
				// Auto-scroll starts after 3 seconds, then repeats every 5 seconds
				try {
					timer.cancel();
					timer = new Timer();
					timer.schedule(new AutoScrollTask(), 3000, 5000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				timerStarted = true;
			}
			
			pageCount = adapter.getCount();
			// With one page the dots are hidden, but ticks keep landing on item 0 because 0 + 1 >=
			// 1 wraps back.
			if (pageCount == 1) {
				indicator.setVisibility(View.GONE);
			} else {
				indicator.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public void pauseAutoScroll() {
		this.isTouching = true;
	}
	
	public void resumeAutoScroll() {
		this.isTouching = false;
	}
	
	/**
	 * A cancelled Timer accepts no new tasks, so setPagerAdapter makes a fresh one.
	 */
	public void stopAutoScroll() {
		timer.cancel();
		timerStarted = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Up or cancel clears the flag here for every gesture passing through this view.
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			isTouching = false;
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A press pauses ticks until the gesture ends.
			isTouching = true;
			break;
		case MotionEvent.ACTION_UP:
			isTouching = false;
			break;
		default:
				break;
		}
		return super.onInterceptTouchEvent(event);
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Lets the next tick continue from a page the user swiped to.
			currentPage = arg0;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
	};

	class AutoScrollTask extends TimerTask {

		@Override
		public void run() {
			// run executes on the Timer thread, so post moves the page change onto the UI thread.
			if (!isTouching) {
				post(new Runnable() {
					
					@Override
					public void run() {
						// With four pages on index 3, currentPage becomes 4, reaches pageCount and
						// resets to 0.
						currentPage = currentPage + 1;
						if (currentPage >= pageCount) {
							currentPage = 0;
						}
						indicator.setCurrentItem(currentPage);
					}
				});
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	public void styleIndicator() {
		if (indicator != null) {
			indicator.setFillColor(Color.parseColor("#FFFFFF"));
			indicator.setPageColor(Color.parseColor("#40FFFFFF"));
			indicator.setStrokeColor(Color.parseColor("#FF000000"));
			indicator.setStrokeWidth(0.0F);
			// Radius is 4 dp converted to pixels for this context.
			indicator.setRadius((float) DisplayUtils.dip2px(getContext(), 4));
		}
	}
	
}

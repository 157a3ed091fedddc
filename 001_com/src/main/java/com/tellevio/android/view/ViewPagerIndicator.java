/*
 * Wraps a ViewPager with a circle page indicator and pages it forward automatically.
 * setPagerAdapter installs the adapter and, once per timer lifetime, schedules a Timer task that
 * fires after 3 s and then every 5 s. Each tick on the timer thread checks touching and posts
 * ScrollToNextRunnable to the UI thread, which moves to the next page and wraps from the last page
 * back to the first. Touch events and pauseAutoScroll set the touching flag to skip ticks.
 * stopTimer cancels the timer, and a later setPagerAdapter call starts a new one.
 */
package com.tellevio.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.tellevio.android.R;
import com.alsaria.base.view.indicator.CirclePageIndicator;
import com.alsaria.android.foundation.utils.DisplayUtils;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi") 
public class ViewPagerIndicator extends LinearLayout{
	
	ViewPager pager = null;
	private CirclePageIndicator indicator = null;
	private Timer timer = null;
	
	int currentPage = 0;
	/**
	 * Written by touch handling and by pauseAutoScroll and resumeAutoScroll, read by
	 * AutoScrollTask on the timer thread.
	 */
	boolean touching = false;
	private boolean timerStarted = false;
	int pageCount = 0;
	
	public ViewPagerIndicator(Context context) {
		super(context);
		if(pager == null)
			initView(context);
	}
	
	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(pager == null)
			initView(context);
	}
	
	public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr){
		super(context, attrs, defStyleAttr);
		if(pager == null)
			initView(context);
	}

	private void initView(Context context){
		initView(context, -1);
	}
	
	/**
	 * A viewId of -1 picks the default layout; any other value is inflated as a layout resource.
	 * Either way the layout must contain R.id.pager and R.id.indicator.
	 */
	private void initView(Context context, int viewId){
		if(viewId == -1)
			inflate(context, R.layout.viewpager_indicator_layout, this);
		else
			inflate(context, viewId, this);
		pager = (ViewPager) findViewById(R.id.pager);
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		timer = new Timer();
	}
	
	public void setPagerAdapter(PagerAdapter adapter){
		// A null adapter is ignored and leaves the current state as it is.
		if(adapter != null){
			pager.setAdapter(adapter);
			indicator.setViewPager(pager);
			indicator.setOnPageChangeListener(pageChangeListener);
			indicator.setCurrentItem(0);
			currentPage = 0;
			// The task is scheduled only once, so later adapter changes reuse the running task. A
			// Timer cancelled by stopTimer rejects new tasks, so a fresh Timer is made first.
			if(!this.timerStarted){
				try {
					timer.cancel();
					timer = new Timer();
					// First advance after 3000 ms, then one every 5000 ms.
					timer.schedule(new AutoScrollTask(), 3000, 5000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				this.timerStarted = true;
			}
			pageCount = adapter.getCount();
			// A single page hides the dots, since there is nothing to switch between.
			if(pageCount == 1)
				indicator.setVisibility(GONE);
			else 
				indicator.setVisibility(VISIBLE);
		}
	}
	
	/**
	 * Only sets the flag; the timer keeps running and its ticks are skipped.
	 */
	public void pauseAutoScroll(){
		touching = true;
	}
	
	public void resumeAutoScroll(){
		touching = false;
	}
	
	/**
	 * After this call, only setPagerAdapter schedules a new timer.
	 */
	public void stopTimer(){
		timer.cancel();
		timerStarted = false;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Clears the flag on release or cancel so auto-scroll resumes, and still forwards every
		// event.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
			touching = false;
		return super.dispatchTouchEvent(event);
	}
	
	@Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
	    // Here only DOWN and UP change the flag; dispatchTouchEvent also clears it on UP and CANCEL.
	    switch (event.getAction()) {
	      case MotionEvent.ACTION_DOWN:
	        touching = true;
	        break;
	      case MotionEvent.ACTION_UP:
	        touching = false;
	        break;
	    }
	    return super.onInterceptTouchEvent(event);
    }
    
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom){
		super.onLayout(changed, left, top, right, bottom);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	// runs on the timer thread; the page change itself is posted to the UI thread
	class AutoScrollTask extends TimerTask{
		@Override
		public void run(){
			if(!touching)
				post(new ViewPagerIndicator.ScrollToNextRunnable(this));
		}
	}
	
	/**
	 * Keeps currentPage in step when the user swipes by hand.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageSelected(int position) {
			currentPage = position;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}
	};
	
	/**
	 * Optional restyle that sets dot colours, a zero stroke and a 4 dp radius converted to pixels;
	 * it has no effect if the indicator was not found.
	 */
	public void styleIndicator(){
		if(indicator != null){
			indicator.setFillColor(Color.parseColor("#FFFFFF"));
			indicator.setPageColor(Color.parseColor("#40FFFFFF"));
			indicator.setStrokeColor(Color.parseColor("#FF000000"));
			indicator.setStrokeWidth(0f);
			indicator.setRadius(DisplayUtils.dpToPx(getContext(), 4));
		}
	}
	
	class ScrollToNextRunnable implements Runnable {
	    private final ViewPagerIndicator.AutoScrollTask task;
	    
	    ScrollToNextRunnable(ViewPagerIndicator.AutoScrollTask task) {
	        this.task = task;
	    }

	    @Override
	    public void run(){
			// Reads the pager's real position, because a manual swipe may have moved it. Example
			// with 3 pages: 0 to 1, 1 to 2, then 2 back to 0.
			currentPage = pager.getCurrentItem();
			// wrap around to the first page after the last one
			if(currentPage == pageCount - 1){
				pager.setCurrentItem(0);
				currentPage = 0;
			} else {
				pager.setCurrentItem(currentPage + 1);
				currentPage = currentPage + 1;
			}
	    }
	}
}

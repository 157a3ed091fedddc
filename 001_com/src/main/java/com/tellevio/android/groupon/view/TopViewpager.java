package com.tellevio.android.groupon.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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
import com.alsaria.base.view.viewpager.MeasureViewPager;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Frame that holds a pager plus a row of dot indicators. setAdapter() only stores the adapter;
 * nothing is shown until refresh() binds it and builds the dots.
 */
public class TopViewpager extends FrameLayout {

	MeasureViewPager viewPager;
	PagerAdapter adapter;

	// 最外层的View
	private View rootView;

	// 顶部图片滚动的当前状态
	boolean running = false;

	// 记录当前页
	int currentPage = 0;

	private LinearLayout indicatorLayout;

	/**
	 * 是否暂停滚动顶部View
	 */
	private boolean paused = false;

	private Thread scrollThread;

	public TopViewpager(Context context) {
		super(context);
		if (ClassVerifier.ENABLED) {
			System.out.println(AntilazyLoad.class);
		}
		this.context = context;
		initView(context);
	}

	/** 上下文对象 */
	private Context context;

	public TopViewpager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	public TopViewpager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView(context);
	}

	/**
	 * 初始化View对象
	 * 
	 * @param context
	 */
	private void initView(Context context) {
		rootView = LayoutInflater.from(context).inflate(R.layout.top_viewpager, this);
		viewPager = (MeasureViewPager) rootView.findViewById(R.id.top_viewpager);
		// Keeps up to 3 pages on each side of the current one alive, so nearby pages are not
		// rebuilt while swiping.
		viewPager.setOffscreenPageLimit(3);
		indicatorLayout = (LinearLayout) rootView.findViewById(R.id.indicator_viewpager);
	}

	/**
	 * Margins here are raw pixels, not dp: 5 px on every side of each dot.
	 */
	private LinearLayout.LayoutParams createIndicatorParams() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		params.leftMargin = 5;
		params.rightMargin = 5;
		params.topMargin = 5;
		params.bottomMargin = 5;
		return params;
	}

	public void setAdapter(PagerAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Rebinds the stored adapter, replaces the page listener and rebuilds the dots. With no
	 * adapter set this does nothing. The first dot is always highlighted, whatever currentPage
	 * holds.
	 */
	public void refresh() {
		if (adapter != null) {
			viewPager.setAdapter(adapter);
			viewPager.setOnPageChangeListener(new PageChangeListener());
			int count = adapter.getCount();
			// Cleared first so that repeated refresh() calls do not pile up extra dots.
			indicatorLayout.removeAllViews();
			// With 0 or 1 pages the indicator row is left empty.
			if (count > 1) {
				// 设置滚动指示器
				for (int i = 0; i < count; i++) {
					ImageView imageView = new ImageView(context);
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					if (i == 0) {
						DisplayUtils.setBackground(imageView, context.getResources().getDrawable(R.drawable.dot_d30775_7dp));
					} else {
						DisplayUtils.setBackground(imageView, context.getResources().getDrawable(R.drawable.dot_e9e9e9_7dp));
					}
					indicatorLayout.addView(imageView, createIndicatorParams());
				}
			}
		}
	}

	class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Every return path below must call onPageSelectedExit() so it pairs with this enter
			// call.
			NBSEventTraceEngine.onPageSelectedEnter(position, this);
			if (indicatorLayout == null) {
				NBSEventTraceEngine.onPageSelectedExit();
				return;
			}

			// Recorded before the dot check, so it is also updated for a single-page pager that
			// has no dots.
			currentPage = position;

			int childCount = indicatorLayout.getChildCount();
			if (childCount <= 1) {
				NBSEventTraceEngine.onPageSelectedExit();
				return;
			}
			// Dot i stands for page i. If the adapter count changes without refresh(), a position
			// past the last dot leaves no dot highlighted.
			for (int i = 0; i < childCount; i++) {
				if (i == position) {
					DisplayUtils.setBackground(indicatorLayout.getChildAt(i), context.getResources().getDrawable(R.drawable.dot_d30775_7dp));
				} else {
					DisplayUtils.setBackground(indicatorLayout.getChildAt(i), context.getResources().getDrawable(R.drawable.dot_e9e9e9_7dp));
				}
			}
			NBSEventTraceEngine.onPageSelectedExit();
		}

	}

	/**
	 * 停止滚动顶部View
	 */
	public void stopScroll() {
		// Clearing running lets a later startScroll() create a fresh thread. Only messages with
		// what == 0 are dropped from the handler.
		running = false;
		handler.removeMessages(0);
		if (scrollThread != null && !scrollThread.isInterrupted()) {
			scrollThread.interrupt();
		}
	}

	/**
	 * 开始滚动顶部View
	 */
	public void startScroll() {
		startScrollThread();
	}

	/**
	 * 启动轮询滚动的线程
	 */
	private void startScrollThread() {
		// Guard so only one scroll thread is started per run; a second start without stopScroll()
		// has no effect.
		if (running == false) {
			running = true;
			scrollThread = new ScrollThread(this);
			scrollThread.start();
		}
	}

	/**
	 * Field initializers run before the constructor bodies, so the handler already exists when
	 * initView() and stopScroll() run.
	 */
	Handler handler = new ScrollHandler(this);

}

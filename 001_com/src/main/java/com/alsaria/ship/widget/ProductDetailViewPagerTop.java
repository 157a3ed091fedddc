/*
 * A product-detail gallery header: a ViewPager of images with a page indicator, a title line, a
 * star rating, a comment count and an image count. Callers must call setData first, then initView,
 * which binds the adapter and reads its page count, and then updateHeader. Auto-scrolling uses a
 * single-thread scheduler that posts message 0 to a Handler every 4 s. The handler calls
 * scrollToNextPage unless auto-scrolling is off. The scheduler skips its tick while userTouching
 * is set. userTouching is written by the touch interception, by the page listener and by the pause
 * and resume calls. currentPage is shared between the page listener and scrollToNextPage.
 */
package com.alsaria.ship.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.base.view.StarView;
import com.alsaria.android.ui.indicator.CirclePageIndicator;
import com.alsaria.ship.R;
import com.alsaria.ship.adapter.ShipImageGalleryPageAdapter;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 产品详情页图片浏览
 * 自动滚动、标题、评分
 *
 */
public class ProductDetailViewPagerTop extends LinearLayout {
	private ViewPager viewPager;//图片浏览viewpage
	private CirclePageIndicator indicator;//viewpager指示器
	private View header;
	private LinearLayout bottomLayout;
	private TextView titleView;
	private StarView starView;
	private TextView commentCountView;
	private TextView pageCountView;
	private TextView pageCountAltView;
	/**
	 * This is set when a page is selected and advanced by scrollToNextPage.
	 */
	private int currentPage = 0;//当前viewpager所在页index
	int indicatorGravity = Gravity.TOP;//指示器位置

	private String title;//标题

	private String subtitle;//附加名称

	private String score;//评分

	private String commentCount;//评价数

	private ShipImageGalleryPageAdapter adapter;

	private boolean autoScrolling;//是否自动滚动
	private boolean userTouching;//是否手动滚动

	/**
	 * The no-argument Handler binds to the looper of the thread that creates this view, so the
	 * pager is changed on that thread.
	 */
	private Handler handler = new AutoScrollHandler(this);

	private ScheduledExecutorService scheduler;//每隔一段时间触发发出一个消息通知滚到下一页
	private ScheduledFuture<?> scrollTask;//线程控制

	public ProductDetailViewPagerTop(Context context) {
		super(context);
	}

	public ProductDetailViewPagerTop(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 滚动到下一页
	 */
	private void scrollToNextPage() {
		// With fewer than 2 pages, auto-scrolling switches itself off, and later ticks then return
		// early.
		if (adapter != null && adapter.getCount() > 1) {
			if (this.viewPager != null) {
				// Shows currentPage and then advances the index, wrapping to 0 after the last
				// page. With 3 pages, currentPage 2 shows page 2, then becomes 3, which is past
				// the end, so it resets to 0.
				this.viewPager.setCurrentItem(currentPage);
            }
			this.currentPage ++;
			if (adapter.getCount() - 1 < currentPage) {
				this.currentPage = 0;
			}
		} else {
			autoScrolling = false;
		}
	}

	private boolean isAutoScrolling() {
		return autoScrolling;
	}
	
	public void initView(Context context) {
		setBackgroundColor(ContextCompat.getColor(context, R.color.color_00000000));
		setOrientation(VERTICAL);
		header = View.inflate(context, R.layout.viewpage_header_layout, null);
		viewPager = (ViewPager) header.findViewById(R.id.view_page);
		// adapter must already come from setData, because updateIndicator below calls
		// adapter.getCount().
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(pageChangeListener);
		indicator = (CirclePageIndicator) header.findViewById(R.id.indicator);
		updateIndicator();
		currentPage = 0;
		
		bottomLayout = (LinearLayout) header.findViewById(R.id.bottom_layout);
		titleView = (TextView) header.findViewById(R.id.title_view);
		starView = (StarView) header.findViewById(R.id.recomment_star);
		commentCountView = (TextView) header.findViewById(R.id.recomment_count_view);
		pageCountView = (TextView) header.findViewById(R.id.pages_view1);
		pageCountAltView = (TextView) header.findViewById(R.id.pages_view2);
		addView(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 设置浏览图片高度
	 * @param height
	 */
	public void setHeaderHeight(int height) {
		// The cast holds only while the pager's parent in the layout is a FrameLayout.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
		params.height = height;
        viewPager.setLayoutParams(params);
        header.requestLayout();
	}

	/**
	 * 更新指示器
	 */
	private void updateIndicator() {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) indicator.getLayoutParams();
	    params.gravity = indicatorGravity;
	    indicator.setLayoutParams(params);
	    // The indicator hides when there is one page or none. Otherwise it is bound to the pager
	    // and reset to the first item.
	    if (adapter.getCount() <= 1) {
	    	indicator.setVisibility(GONE);
	    } else {
	    	indicator.setVisibility(VISIBLE);
	    	indicator.setViewPager(viewPager);
			indicator.setOnPageChangeListener(pageChangeListener);
			indicator.setCurrentItem(0);
	    }
	}
	
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int index) {
			currentPage = index;
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
			// This is true only while the user is dragging, so the settling and idle states let
			// the timer resume after a swipe.
			userTouching = (ViewPager.SCROLL_STATE_DRAGGING == arg0);
		}
	};

	/**
	 * 设置图片浏览数据
	 */
	public void setData(ShipImageGalleryPageAdapter adapter, String title, String subTitle, String score, String commentCount, int indicatorGravity) {
		// Only stores the values; nothing on screen changes until initView or updateHeader runs.
		this.adapter = adapter;
		this.title = title;
		this.subtitle = subTitle;
		this.score = score;
		this.commentCount = commentCount;
		this.indicatorGravity = indicatorGravity;
	}

	public void updateHeader() {
		AppLogger.logInfo("ViewPagerHeadFragment onActivityCreated flag:" + autoScrolling);
		
		if (StringUtils.isEmpty(title) && StringUtils.isEmpty(subtitle)) {
			titleView.setVisibility(GONE);
		} else {
			SpannableStringBuilder builder = new SpannableStringBuilder();
			// A null title is appended as empty text when only subtitle is set.
			builder.append(title == null ? "" : title);
			if (StringUtils.isEmpty(subtitle) == false) {
				builder.append("  ").append(subtitle);
			}
			if (StringUtils.isEmpty(title) == false) {
				builder.setSpan(new AbsoluteSizeSpan(17, true), 0, title.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (StringUtils.isEmpty(subtitle) == false) {
				builder.setSpan(new AbsoluteSizeSpan(13, true), builder.length()
						- subtitle.length(), builder.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			titleView.setText(builder);
			titleView.setVisibility(VISIBLE);
		}
		
		updateRating();
		// The bottom bar hides only when the title, the stars and the comment count are all
		// hidden.
		if (titleView.getVisibility() == GONE && starView.getVisibility() == GONE && commentCountView.getVisibility() == GONE) {
			bottomLayout.setVisibility(GONE);
		}
		
		updatePageCount();
	}
	
	private void updatePageCount() {

		// Both views hide first, so at most one of them shows. The image count goes in pages_view1
		// when there are no stars or comment count, and in pages_view2 otherwise. Nothing shows
		// for 0 images.
		pageCountView.setVisibility(GONE);
		pageCountAltView.setVisibility(GONE);
		
		if (starView.getVisibility() == GONE && commentCountView.getVisibility() == GONE) {
			if (adapter.getImageCount() > 0) {
				pageCountView.setVisibility(VISIBLE);
				pageCountView.setText(adapter.getImageCount() + "张");
			}
		} else {
			if (adapter.getImageCount() > 0) {
				pageCountAltView.setVisibility(VISIBLE);
				pageCountAltView.setText(adapter.getImageCount() + "张");
			}
		}
	}


	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// A gesture that moves at least as far across as down (|dx| >= |dy|) marks the user as
		// touching, which makes the timer skip its ticks. Lifting the finger clears the mark. The
		// return value is left to LinearLayout.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				userTouching = true;
				downX = event.getX();
				downY = event.getY();
				super.onTouchEvent(event);
				break;
			case MotionEvent.ACTION_UP:
				userTouching = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float deltX = event.getX() - downX;
				float deltY = event.getY() - downY;
				userTouching = Math.abs(deltX) >= Math.abs(deltY) ? true : false;
				break;
			default:
				break;
		}
		return super.onInterceptTouchEvent(event);
	}
	
	private float downX;
	private float downY;

	/**
	 * 刷新评分显示
	 */
	public void updateRating() {

		// A null, empty or non-positive score hides the stars; for example "4.5" shows 4.5 stars
		// and "0" hides them.
		if (score == null) {
			starView.setVisibility(GONE);
		} else if (StringUtils.isEmpty(score) == false && Float.parseFloat(score) > 0) {
			starView.setVisibility(VISIBLE);
			starView.setRating(Float.parseFloat(score));
		} else {
			starView.setVisibility(GONE);
		}

		// An empty count or "0" hides the comment label; otherwise it reads, for example, "12条点评".
		if (StringUtils.isEmpty(commentCount) || "0".equals(commentCount)) {
			commentCountView.setVisibility(GONE);
		} else {
			commentCountView.setVisibility(VISIBLE);
			commentCountView.setText(commentCount + "条点评");
		}

		updatePageCount();
	}

	public void startAutoScroll() {
		// 滚动中无需重新开启
		if (autoScrolling) return;
		// The flag is set before the scheduler starts, and the guard above stops a second call
		// from starting another scheduler.
		autoScrolling = true;
		cancelAutoScroll();
		scheduler = Executors.newScheduledThreadPool(1);
		// The first tick comes after 4 s and then one every 4 s. Each tick runs on the scheduler
		// thread, and removeMessages leaves at most one paging message waiting.
		scrollTask = scheduler.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				if (!autoScrolling || userTouching) return;
				Handler handler = new WeakReference<>(ProductDetailViewPagerTop.this.handler).get();
				if (handler != null) {
					handler.removeMessages(0);
					handler.sendEmptyMessage(0);
				}
			}
		}, 4, 4, TimeUnit.SECONDS);
	}

	public void resumeAutoScroll() {
		// The touch flag is cleared first so that the restarted timer's ticks are not skipped.
		userTouching = false;
		startAutoScroll();
	}

	private void cancelAutoScroll() {
		if (scrollTask != null) {
			// cancel(true) interrupts a tick that is running, and shutdownNow ends the pool's
			// worker thread.
			scrollTask.cancel(true);
			scrollTask = null;
		}
		if (scheduler != null && !scheduler.isShutdown()) {
			scheduler.shutdownNow();
		}
	}

	public void pauseAutoScroll() {
		// Clearing the flag lets a later startAutoScroll start again. Removing message 0 stops a
		// queued message from turning the page after the pause.
		autoScrolling = false;
		userTouching = true;
		cancelAutoScroll();
		handler.removeMessages(0);
	}

	/**
	 * The handler holds the view only through a weak reference, so queued messages do not keep the
	 * view strongly reachable. It ignores a message once the view is gone.
	 */
	private static class AutoScrollHandler extends Handler {

			private WeakReference<ProductDetailViewPagerTop> outerRef;

			private AutoScrollHandler(ProductDetailViewPagerTop outer) {
				super();
				outerRef =  new WeakReference<>(outer);
			}

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what == 0 && outerRef != null && outerRef.get() != null){
					if (outerRef.get().isAutoScrolling()) {
						outerRef.get().scrollToNextPage();
					}
				}
			}
		}
}

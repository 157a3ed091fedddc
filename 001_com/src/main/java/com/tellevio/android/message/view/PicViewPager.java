/*
 * Wraps an inflated layout holding a ViewPager, a default image and a circle page indicator in a
 * vertical LinearLayout. Every constructor runs init, which inflates that layout and adds it; the
 * handler and page-change listener come from field initializers, before init. Touch interception
 * records whether a drag is more horizontal than vertical, and detaching cancels the scheduled
 * task and shuts its executor down.
 */
package com.tellevio.android.message.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tellevio.android.R;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.base.adapter.MyPageAdapter;
import com.alsaria.base.view.indicator.CirclePageIndicator;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

/**
 * 图片轮播控件
 */
@Deprecated
public class PicViewPager extends LinearLayout {
	private Context context;
	private ScheduledExecutorService scheduler;
	private ScheduledFuture<?> scheduledTask;
	ViewPager viewPager;
	private CirclePageIndicator indicator;
	private ImageView defaultPic;
	MyPageAdapter adapter;
	private int pageHeight;
	private boolean isHorizontalDrag;
	private float startX;
	private float startY;
	int currentIndex = 0;
	boolean isPlaying = false;
	boolean isReady = false;
	Handler handler = new PagerHandler(this);

	private String label;

	public PicViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PicViewPager(Context context) {
		this(context, "");
	}

	public PicViewPager(Context context, String label) {
		super(context);
		// Only this constructor sets label; the attrs constructor leaves it null and the
		// one-argument constructor passes an empty string.
		this.label = label;
		init(context);
	}

	private void init(Context context) {
		this.context = context;

		currentIndex = 0;
		isPlaying = false;
		setBackgroundColor(this.context.getResources().getColor(R.color.color_00000000));
		setOrientation(LinearLayout.VERTICAL);
		View view = LayoutInflater.from(this.context).inflate(R.layout.pic_view_pager, null);
		viewPager = (ViewPager) view.findViewById(R.id.home_page);
		defaultPic = (ImageView) view.findViewById(R.id.default_pic);
		indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
		if (pageHeight > 0) {
			setPagerHeight(pageHeight);
		}
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the layout spans the width and takes its
		// own height.
		addView(view, -1, -2);
	}

	/**
	 * Needs adapter set and position inside its page views; the URL comes from the page's tag, and
	 * one StringUtils reports empty skips loading.
	 */
	final void loadImage(int position) {
		ImageView imageView = (ImageView) adapter.getViews().get(position);
		String url = (String) imageView.getTag();
		if(!StringUtils.isEmpty(url)){
			ImageLoader.displayImage(url,imageView, Integer.valueOf(R.drawable.banner_loading_2));
		}
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isHorizontalDrag = true;
			startX = event.getX();
			startY = event.getY();
			super.onTouchEvent(event);
			break;
		case MotionEvent.ACTION_MOVE:
			float endX = event.getX() - startX;
			float endY = event.getY() - startY;
			// Compares total movement since the down event; 30 px right with 10 px down counts as
			// horizontal, and equal movement does too.
			isHorizontalDrag = Math.abs(endX) >= Math.abs(endY);
			break;
		case MotionEvent.ACTION_UP:
			isHorizontalDrag = false;
			break;
		}
		// The result comes from the LinearLayout default, so the flag is only recorded here.
		return super.onInterceptTouchEvent(event);
	}

	/***
	 * 设置pager的高度
	 * */
	public void setPagerHeight(int height) {
		if (viewPager != null && viewPager.getLayoutParams() != null) {
			viewPager.getLayoutParams().height = height;
		}
		if (defaultPic != null && defaultPic.getLayoutParams() != null) {
			defaultPic.getLayoutParams().height = height;
		}
	}

	private void stopAutoPlay() {
		if (scheduledTask != null) {
			// cancel(true) also interrupts a running task; clearing the reference keeps a later
			// call from cancelling it again.
			scheduledTask.cancel(true);
			scheduledTask = null;
		}
		if (scheduler != null) {
			// The executor reference stays set after shutdown, so the check stops a second
			// shutdownNow.
			if (!scheduler.isShutdown()) {
				scheduler.shutdownNow();
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopAutoPlay();
	}
}

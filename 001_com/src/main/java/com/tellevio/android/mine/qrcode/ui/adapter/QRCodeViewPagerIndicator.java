/*
 * Combines a CustomPager and a CirclePageIndicator, inflated from a layout, into one LinearLayout
 * that pages through views supplied by an adapter. A constructor inflates either the default
 * layout or one the caller gives, looks up both child views and styles the dots. setAdapter then
 * binds the adapter to the pager, links the indicator to it and resets the current position. Touch
 * interception only records in touched whether a finger is down, and the page change listener is
 * given this view.
 */
package com.tellevio.android.mine.qrcode.ui.adapter;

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
import com.alsaria.android.ui.viewpager.CustomPager;
import com.alsaria.android.foundation.utils.DisplayUtils;

/**
 * 电子票滑动及其指示器
 */
@SuppressLint("NewApi")
public class QRCodeViewPagerIndicator extends LinearLayout {

	CustomPager pager = null;
	private CirclePageIndicator indicator = null;
	int currentPosition = 0;		//当前选中的位置
	boolean touched = false;
	/**
	 * Adapter count captured in setAdapter; later changes to the adapter do not update it.
	 */
	private int pageCount = 0;

	private ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);

	public QRCodeViewPagerIndicator(Context context) {
		super(context);

		if (pager == null) {
			init(context);
		}
	}

	/**
	 * The caller's layout must contain a CustomPager with id pager and a CirclePageIndicator with
	 * id indicator. A view of another type makes the casts in initView throw, and a missing view
	 * leaves a null field that later calls fail on.
	 */
	public QRCodeViewPagerIndicator(Context context, int layoutId) {
		super(context);

		if (pager == null) {
			initView(context, layoutId);
		}
	}

	public QRCodeViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (pager == null) {
			init(context);
		}
	}

	public QRCodeViewPagerIndicator(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);

		if (pager == null) {
			init(context);
		}
	}

	private void init(Context context) {
		initView(context, -1);
	}

	private void initView(Context context, int layoutId) {


		// -1 selects the default layout; any other value is inflated as a layout resource into
		// this view.
		if(layoutId == -1){
			inflate(context, R.layout.qrcode_viewpager_indicator_layout, this);
		}else{
			inflate(context, layoutId, this);
		}

		pager = (CustomPager) findViewById(R.id.pager);
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		// Styling runs after both lookups because styleIndicator does nothing while indicator is
		// still null.
		styleIndicator();
	}

	public CustomPager getPager() {
		return pager;
	}

	public void setAdapter(PagerAdapter adapter){
		// A null adapter is ignored and the previous binding stays. The pager gets its adapter
		// before the indicator is bound to it, and the indicator and currentPosition both restart
		// at page 0.
		if(adapter != null){
			pager.setAdapter(adapter);
			indicator.setViewPager(pager);
			indicator.setOnPageChangeListener(pageChangeListener);
			indicator.setCurrentItem(0);

			currentPosition = 0;
			pageCount = adapter.getCount();

			// The dots are hidden only when the count is exactly 1, so a count of 1 hides them and
			// a count of 3 shows them.
			if(pageCount == 1){
				indicator.setVisibility(GONE);
			}else{
				indicator.setVisibility(VISIBLE);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// touched becomes true on ACTION_DOWN and false on ACTION_UP; ACTION_CANCEL and moves
		// leave it as it is. The event is always passed on to the superclass unchanged.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touched = true;
			break;
		case MotionEvent.ACTION_UP:
			touched = false;
			break;
		}

		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);


	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}


	/**
	 * 页面指示器美化
	 */
	public void styleIndicator() {
		// Skips all styling before inflation has set indicator. The colors are opaque ARGB values,
		// and the 4 dp radius is converted to pixels for the screen density.
		if(indicator != null){
			indicator.setFillColor(Color.parseColor("#FF787878"));
			indicator.setPageColor(Color.parseColor("#FFB4B4B4"));
			indicator.setStrokeColor(Color.parseColor("#FFB4B4B4"));
			indicator.setStrokeWidth(0.0F);
			indicator.setRadius((float)DisplayUtils.dpToPx(getContext(), 4));
		}
	}

}

/*
 * Shows a horizontally paged header whose height is derived from the screen width, with a row of
 * dot indicators beneath it. A caller first passes an adapter through setPagerAdapter and then
 * calls setupPager. That call attaches the adapter, builds one dot per page and registers
 * PageChangeListener, which recolours the dots as pages change. The dot row is rebuilt on every
 * setupPager call.
 */
package com.alsaria.route.detail.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.route.R;

public class HolidayDetailTopView extends FrameLayout {

	private View root;
	private ViewPager viewPager;
	private LinearLayout indicatorLayout;
	/**
	 * Copied from the adapter in setupPager, where it only decides whether dots are drawn and how
	 * many.
	 */
	private int pageCount;
	private PagerAdapter pagerAdapter;
	private int screenWidth;
	private Context context;

	public HolidayDetailTopView(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	public HolidayDetailTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	public HolidayDetailTopView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView(context);
	}

	private void initView(Context context) {
		root = LayoutInflater.from(context).inflate(R.layout.holiday_detail_top_view, this);
		viewPager = (ViewPager) root.findViewById(R.id.top_viewpager);
		// Keeps up to three pages on each side of the current one alive, so swiping among a few
		// pages does not recreate them.
		viewPager.setOffscreenPageLimit(3);
		indicatorLayout = (LinearLayout) root.findViewById(R.id.indicator);

		// Pager height follows the screen width at a 315:120 ratio
		screenWidth = DisplayUtils.getScreenWidth((Activity)context);
		ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
		// Multiplying before dividing keeps precision in int arithmetic: a 1080-pixel-wide screen
		// gives 1080 * 120 / 315 = 411 pixels.
		layoutParams.height = (screenWidth * 120) / 315;
		viewPager.setLayoutParams(layoutParams);
	}

	public void setPagerAdapter(PagerAdapter pagerAdapter) {
		this.pagerAdapter = pagerAdapter;
	}

	public void setupPager() {
		// Without an adapter nothing happens, not even clearing old dots, so setPagerAdapter has
		// to be called first.
		if (pagerAdapter != null) {
			indicatorLayout.removeAllViews();
			viewPager.setAdapter(pagerAdapter);
			viewPager.setOnPageChangeListener(new PageChangeListener());
			pageCount = pagerAdapter.getCount();
			// A single page gets no dots. With three pages the row gets three dots, the first in
			// the highlight drawable to match page 0.
			if (pageCount > 1) {
				for (int i = 0; i < pageCount; i++) {
					ImageView imageView = new ImageView(context);
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					if (i == 0) {
						DisplayUtils.setBackground(imageView, getResources().getDrawable(R.drawable.route_dot_d30775_7dp));
					} else {
						DisplayUtils.setBackground(imageView, getResources().getDrawable(R.drawable.route_dot_e9e9e9_7dp));
					}

					LinearLayout.LayoutParams params = createDotParams();
					indicatorLayout.addView(imageView, params);
				}
			}
		}
	}

	private LinearLayout.LayoutParams createDotParams() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		// These margins are raw pixels, not dp, so the dot spacing changes with screen density.
		params.leftMargin = 5;
		params.rightMargin = 5;
		params.topMargin = 5;
		params.bottomMargin = 5;
		return params;
	}

	class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			if (indicatorLayout == null) {
				return;
			}
			int count = indicatorLayout.getChildCount();

			// Mirrors setupPager: when no dots were built (a single page) or only one exists,
			// there is nothing to recolour.
			if (count <= 1) {
				return;
			}
			// Only the dot at the selected position gets the highlight drawable and every other
			// dot is reset, so the previous highlight never lingers.
			for (int i = 0; i < count; i++) {
				if (i == position) {
					DisplayUtils.setBackground(indicatorLayout.getChildAt(i),
							getResources().getDrawable(R.drawable.route_dot_d30775_7dp));
				} else {
					DisplayUtils.setBackground(indicatorLayout.getChildAt(i), 
							getResources().getDrawable(R.drawable.route_dot_e9e9e9_7dp));
				}
			}
		}
	}
}

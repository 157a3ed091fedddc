/*
 * Pager adapter in which each page is a three-column grid of hot recommendations. pages holds one
 * list per page; createPage inflates the grid layout, sets 10dp spacing and gives the grid an
 * adapter built from that page's list, which caps it at six entries, so two rows of three.
 * setPrimaryItem then asks the container to measure the current page.
 */
package com.tellevio.android.holiday.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellevio.android.R;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.android.ui.viewpager.CustomPager;
import com.alsaria.android.foundation.utils.DisplayUtils;

import java.util.List;

/**
 * 
 * 热卖推荐适配器
 *
 */
public class HolidayHotRecommendViewpagerAdapter extends PagerAdapter {
	
	private Context context;
	private List<List> pages;
	private String channelName;
	
	public HolidayHotRecommendViewpagerAdapter(Context context, List<List> pages, String channelName) {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
		this.context = context;
		this.pages = pages;
		this.channelName = channelName;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object o) {
		// instantiateItem returns the page view itself, so plain identity is the match test.
		return view == o;
	}
    
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return createPage(container, position);
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The key object is the view added in createPage, so this removes exactly that page.
		container.removeView((View) object);
	}
	
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);

		// The cast requires the container to be a CustomPager; a null page object skips the
		// measure call.
		View curView = (View) object;
		if (curView != null) {
			((CustomPager) container).measureCurrentView(curView);
		}
	}
	
	public View createPage(ViewGroup container, int position){
		View view = LayoutInflater.from(context).inflate(R.layout.holiday_hot_grid_view, null);
		WrapHeightGridView gridView = (WrapHeightGridView) view.findViewById(R.id.hot_key_gridview);
		
		gridView.setNumColumns(3);
		// dip2px turns 10dp into pixels for the device density, so spacing looks the same across
		// screens.
		gridView.setHorizontalSpacing(DisplayUtils.dip2px(context, 10));
		gridView.setVerticalSpacing(DisplayUtils.dip2px(context, 10));
		gridView.setAdapter(new HolidayHotRecommendGridViewAdapter(context, position, channelName, pages.get(position)));
		
		container.addView(view);
		return view;
	}
}

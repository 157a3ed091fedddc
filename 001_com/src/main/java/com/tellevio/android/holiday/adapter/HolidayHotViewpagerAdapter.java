/*
 * Pager adapter where each page is a keyword panel built by HolidayHotRecommendItem from one inner
 * list of pages. getCount treats a null page list as zero pages, and destroyItem removes the same
 * view that createPage added and returned.
 */
package com.tellevio.android.holiday.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.tellevio.android.holiday.view.HolidayHotRecommendItem;

import java.util.List;

/**
 * 
 * 热门推荐适配器
 *
 */
public class HolidayHotViewpagerAdapter extends PagerAdapter{
	
	private Context context;
	private List<List> pages;  //最外面的list，表示一共有几页数据

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return createPage(container, position);
	}

	@Override
	public int getCount() {
		return pages == null ? 0 : pages.size();
	}
    
	@Override
	public boolean isViewFromObject(View view, Object o) {
		return view == o;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	
	public View createPage(ViewGroup container, int position){
		HolidayHotRecommendItem hotRecommendItem = new HolidayHotRecommendItem();
		
		View view = hotRecommendItem.createView(context);
		hotRecommendItem.setKeywords(pages.get(position));
		// Passes VISIBLE to setBlankAddVisibility only when there is more than one page, e.g. two
		// pages set it on both and a single page gets GONE.
		if(pages.size() > 1){
			hotRecommendItem.setBlankAddVisibility(View.VISIBLE);
		}else{
			hotRecommendItem.setBlankAddVisibility(View.GONE);
		}
		
		container.addView(view);
		return view;
	}
}

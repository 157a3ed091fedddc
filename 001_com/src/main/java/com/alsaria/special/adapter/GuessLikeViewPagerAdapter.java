/*
 * Supplies one grid page per entry of pages, each entry being the item list for that page. Each
 * page inflates a fresh grid layout, picks GuessLikeAdapter2 or GuessLikeAdapter by the grid-style
 * flag and adds itself to the container. The view is also the key object, so destroyItem just
 * removes it.
 */
package com.alsaria.special.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.special.R;

import java.util.List;

public class GuessLikeViewPagerAdapter extends PagerAdapter{

	private Context context;
	private List<List> pages;
	private boolean useGridStyle = false;
	private boolean showNavigation = false;
	
	public GuessLikeViewPagerAdapter(Context context, List<List> pages, boolean useGrid, boolean showNav) {
		this.context = context;
		this.pages = pages;
		this.useGridStyle = useGrid;
		this.showNavigation = showNav;
	}
	
	@Override
	public int getCount() {
		// pages must be non-null.
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so an identity comparison matches.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return createPage(container, position);
	}
	
	/**
	 * 创建页
	 */
	public View createPage(ViewGroup container, int position) {
		View view = LayoutInflater.from(context).inflate(R.layout.special_guess_like_gridview, null);
		TextView title = (TextView) view.findViewById(R.id.blank_add);
		// The blank_add view is shown only when there is more than one page.
		if(pages.size() > 1){
			title.setVisibility(View.VISIBLE);
		}else{
			title.setVisibility(View.GONE);
		}
		
		GridView gridView = (GridView) view.findViewById(R.id.guess_like_gridview);
		if (useGridStyle) {
			// The tracking event fires each time a grid-style page is instantiated, including when
			// a page is created again after destroyItem.
			EventTracker.trackEvent(context, EventIdsVo.WD180);
			GuessLikeAdapter2 adapter = new GuessLikeAdapter2(context, position, pages.get(position), showNavigation);
			gridView.setAdapter(adapter);
		} else {
			GuessLikeAdapter adapter = new GuessLikeAdapter(context, pages.get(position), position);
			gridView.setAdapter(adapter);
		}
		container.addView(view);
		
		return view;
	}
}

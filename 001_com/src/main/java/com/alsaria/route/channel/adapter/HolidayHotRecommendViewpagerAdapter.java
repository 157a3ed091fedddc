/*
 * Pages a list of recommendation lists through a ViewPager, one page per inner list, each page a
 * three-column grid backed by a HolidayHotRecommendAdapter built with the same channel and city
 * names. instantiateItem inflates a fresh page and adds it, and destroyItem removes it. The
 * inflated view is itself the page's key object. When the pager moves to a new page,
 * setPrimaryItem hands that view to the container, which must be a CustomPager.
 */
package com.alsaria.route.channel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.ui.viewpager.CustomPager;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.route.R;

import java.util.List;

/**
 * 热卖推荐适配器: one 3-column grid of HolidayHotRecommendAdapter per page; channelName names the
 * tab (TOPDESTINATE or TOPHOTEL), cityName the city the pages were fetched for.
 */
public class HolidayHotRecommendViewpagerAdapter extends PagerAdapter {

	private Context context;
	/**
	 * Each inner list is read as CrumbInfoModel.Info entries when its page is built; the outer
	 * size is the page count.
	 */
	private List<List> pages;
	private String channelName;
	private String cityName;
	/**
	 * The view last handed to the pager; ViewPager calls setPrimaryItem many times for the same
	 * page, and this lets only a change be forwarded.
	 */
	private Object primaryPage;

	public HolidayHotRecommendViewpagerAdapter(Context context, List<List> pages, String channelName, String cityName) {
		this.context = context;
		this.pages = pages;
		this.channelName = channelName;
		this.cityName = cityName;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object o) {
		// instantiateItem returns the page view itself, so identity is the match.
		return view == o;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated without a parent and attached by hand below, so the view must be added to the
		// container before it is returned.
		View view = LayoutInflater.from(context).inflate(R.layout.holiday_hot_grid_view, null);
		WrapHeightGridView gridView = (WrapHeightGridView) view.findViewById(R.id.hot_key_gridview);
		gridView.setNumColumns(3);
		gridView.setHorizontalSpacing(DisplayUtils.dip2px(context, 10));
		gridView.setVerticalSpacing(DisplayUtils.dip2px(context, 10));
		gridView.setAdapter(new HolidayHotRecommendAdapter(context, 3, channelName,
				(List<CrumbInfoModel.Info>) pages.get(position), cityName));
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// Forwards only a new, non-null page; repeated calls for the same page leave the pager
		// untouched.
		if (object != null && object != primaryPage) {
			primaryPage = object;
			((CustomPager) container).setCurrentView((View) object);
		}
	}
}

/*
 * Pager adapter that turns each inner list of the page list into one page holding a
 * GuessLikeGridView. instantiateItem inflates a page, adds it to the container and returns the
 * page view itself as its key. That is why isViewFromObject compares by identity and destroyItem
 * removes the same view. statisticsEnabled selects the grid adapter. When it is true,
 * GuessLikeAdapter2 gets the showPrice flag and an event is logged. Otherwise, GuessLikeAdapter
 * gets the page position.
 */
package com.alsaria.orderpay.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.alsaria.base.view.guesslike.GuessLikeGridView;

import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.orderpay.R;

import java.util.List;

public class GuessLikeViewPagerAdapter extends PagerAdapter {
	private Context context;
	private List<List> pageDataList;
	private boolean statisticsEnabled;
	private boolean showPrice;
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return createPageView(container, position);
	}
	
	public GuessLikeViewPagerAdapter(Context context, List<List> pages, boolean statisticsEnabled, boolean showPrice) {

		this.context = context;
		this.pageDataList = pages;
		this.statisticsEnabled = statisticsEnabled;
		this.showPrice = showPrice;
	}


	@Override
	public int getCount() {
		return pageDataList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	public View createPageView(ViewGroup container, int position) {
		View root = LayoutInflater.from(context).inflate(R.layout.orderpay_guess_like_gridview, null);

		TextView fillView = (TextView) root.findViewById(R.id.blank_add);
		// The blank filler view appears only when there are two or more pages. A single page hides
		// it.
		if (pageDataList.size() > 1) {
			fillView.setVisibility(View.VISIBLE);
		} else {
			fillView.setVisibility(View.GONE);
		}

		GuessLikeGridView gridView = (GuessLikeGridView) root.findViewById(R.id.guess_like_gridview);
		if (statisticsEnabled) {
			// Logged each time a page is created, so scrolling back to a destroyed page logs the
			// event again.
			EventTracker.trackEvent(context, EventIdsVo.WD180);
			gridView.setAdapter(new GuessLikeAdapter2(context, pageDataList.get(position), showPrice));
		}
		else {
            gridView.setAdapter(new GuessLikeAdapter(context, pageDataList.get(position), position));
        }

		// The page must be added to the container here, because destroyItem later removes this
		// same view.
		container.addView(root);
		return root;
	}
}

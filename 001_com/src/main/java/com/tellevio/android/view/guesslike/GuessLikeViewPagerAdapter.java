/*
 * Pages the guess-like grid. Each element of pages holds the items for one page. instantiateItem
 * inflates a fresh grid page, sets its adapter, adds it to the container and returns the view
 * itself as the page key. orderPayMode switches the grid to OrderPaySuccessLikeGVAdapter;
 * GuessLikeFragment passes false and gets GuessLikeGirdViewAdapter.
 */
package com.tellevio.android.view.guesslike;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.orderpay.util.OrderPaySuccessLikeGVAdapter;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.base.util.EventTracker;

import java.util.List;

public class GuessLikeViewPagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * Raw list type; in the default mode each element must be a List of GuessLikeVo for the grid
     * adapter.
     */
    private List<List> pages;
    private boolean orderPayMode = false;
    private boolean orderPayFlag = false;

    public GuessLikeViewPagerAdapter(Context context, List<List> items,
            boolean orderPayMode, boolean orderPayFlag) {
        super();
        this.context = context;
        this.pages = items;
        this.orderPayMode = orderPayMode;
        this.orderPayFlag = orderPayFlag;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Identity comparison works because instantiateItem returns the page view as its key.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object arg2) {
        // No page view is cached, so a page scrolled back into range is inflated again by
        // createPage.
        container.removeView((View) arg2);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPage(container, position);
    }

    public View createPage(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.guess_like_gridview, null);
        TextView blank_add = (TextView) view.findViewById(R.id.blank_add);
        // blank_add is visible only when there is more than one page.
        if (pages.size() > 1) {
            blank_add.setVisibility(View.VISIBLE);
        } else {
            blank_add.setVisibility(View.GONE);
        }
        GuessLikeGridView gridView = (GuessLikeGridView) view
                .findViewById(R.id.guess_like_gridview);

        if (orderPayMode) {
            // The event is tracked each time a page is created, so a page that was destroyed and
            // rebuilt is tracked again.
            EventTracker.trackEvent(context, EventIdsVo.WD180);
            gridView.setAdapter(new OrderPaySuccessLikeGVAdapter(context,
                    position, pages.get(position), orderPayFlag));
        } else {
            // The page position becomes the grid adapter's pageIndex.
            gridView.setAdapter(new GuessLikeGirdViewAdapter(context, pages
                    .get(position), position));
        }

        // The pager does not add page views itself, so the view must be added here; destroyItem
        // removes it.
        container.addView(view);

        return view;
    }
}

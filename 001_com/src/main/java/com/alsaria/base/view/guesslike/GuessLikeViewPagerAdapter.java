/*
 * Serves one ViewPager page per inner list in items. Each page inflates a grid layout, adds it to
 * the container, and returns it as the page key. The grid adapter is chosen by trackEvent: the
 * card adapter, with event logging, or the simple adapter.
 */
package com.alsaria.base.view.guesslike;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsaria.base.R;
import com.alsaria.base.adapter.guesslike.GuessLikeCardAdapter;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;

import java.util.List;

public class GuessLikeViewPagerAdapter extends PagerAdapter {
    private Context context;
    /**
     * Each inner list holds the items for one page, indexed by pager position.
     */
    private List<List> items;
    /**
     * Selects the card adapter and the event logging in createPage.
     */
    private boolean trackEvent = false;
    private boolean showExtra = false;

    public GuessLikeViewPagerAdapter(Context context, List<List> list, boolean trackEvent, boolean showExtra) {
        this.context = context;
        this.items = list;
        this.trackEvent = trackEvent;
        this.showExtra = showExtra;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so an identity comparison identifies it.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPage(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that createPage added for this position.
        container.removeView((View) object);
    }

    public View createPage(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.guess_like_gridview, null);
        TextView blankAdd = (TextView) view.findViewById(R.id.blank_add);
        // With three pages, blank_add is shown on every page; with one page it is GONE.
        if (items.size() > 1) {
            blankAdd.setVisibility(View.VISIBLE);
        } else {
            blankAdd.setVisibility(View.GONE);
        }
        GuessLikeGridView gv = (GuessLikeGridView) view.findViewById(R.id.guess_like_gridview);
        if (trackEvent) {
            // The event is logged each time a page is created, so swiping back to a page the pager
            // had destroyed logs it again.
            CmViewTracker.onEvent(context, EventIdsVo.WD180);
            gv.setAdapter(new GuessLikeCardAdapter(context, position, items.get(position), showExtra));
        } else {
            gv.setAdapter(new GuessLikeSimpleAdapter(context, items.get(position), position));
        }


        // instantiateItem is expected to add the page to the container itself before returning it.
        container.addView(view);

        return view;
    }

}

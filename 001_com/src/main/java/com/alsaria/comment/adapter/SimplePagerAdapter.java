/*
 * Adapts a list of ready-made views to ViewPager pages, with each view acting as the key for its
 * own page. instantiateItem adds the view at a position to the container and returns that same
 * view, which isViewFromObject checks by reference, and destroyItem removes it.
 */
package com.alsaria.comment.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SimplePagerAdapter extends PagerAdapter {

    private List<String> titleList = new ArrayList<String>();

    private List<View> viewList = new ArrayList<View>();

    /**
     * A null list leaves that part empty; otherwise the elements are copied into new lists while
     * the views themselves are shared.
     */
    public SimplePagerAdapter(List<String> titleList, List<View> viewList) {
        if (titleList != null) {
            this.titleList.addAll(titleList);
        }
        if (viewList != null) {
            this.viewList.addAll(viewList);
        }
    }

    public SimplePagerAdapter(List<View> viewList) {
        this(null, viewList);
    }

    public SimplePagerAdapter(View view) {
        this(null, Arrays.asList(view));
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // A position past the end of the titles, e.g. position 1 with one title, yields an empty
        // title.
        if (titleList.size() > position) {
            return titleList.get(position);
        }
        return "";
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(viewList.get(position));
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        container.addView(viewList.get(position));
        return viewList.get(position);
    }
}

/*
 * Shows a fixed list of views as pages. Each page's key object is the view itself: instantiateItem
 * adds it to the container, destroyItem removes it, and isViewFromObject matches by identity.
 * Titles are optional and looked up by the same index as the views.
 */
package com.alsaria.android.foundation.uikit.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SimplePagerAdapter extends PagerAdapter {

    private int currentPosition = 0;

    private List<String> titles = new ArrayList<>();
    private List<View> views = new ArrayList<>();

    /**
     * Copies both lists; a null list leaves that one empty.
     */
    public SimplePagerAdapter(List<String> titles, List<View> views) {
        if (titles != null) {
            this.titles.addAll(titles);
        }
        if (views != null) {
            this.views.addAll(views);
        }
    }

    public SimplePagerAdapter(List<View> views) {
        this(null, views);
    }

    public SimplePagerAdapter(View view) {
        this(null, Collections.singletonList(view));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions without a title get an empty title, which is every position when no titles
        // were given.
        if (titles.size() > position) {
            return titles.get(position);
        }
        return "";
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same view object comes back each time, so it must have no parent here;
        // ViewGroup.addView throws if it already has one.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (currentPosition != position) {
            currentPosition = position;
        }
    }
}

/*
 * Pages over a caller-supplied list of LinearLayouts. Each page is added to the container when the
 * pager instantiates it, and the page itself is returned as the key. The first page is kept
 * attached: it is inserted at child index 0 only if it is not already there, and destroyItem never
 * removes it.
 */
package com.tellevio.android.travel.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

public class LinearLayoutAdapter extends PagerAdapter {

    List<LinearLayout> pages;

    public LinearLayoutAdapter(List<LinearLayout> pages) {
        super();

        this.pages = pages;
    }

    @Override
    public int getCount() {

        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LinearLayout page = pages.get(position);

        if (position == 0) {
            // The guard is needed because page 0 stays attached after destroyItem, so
            // instantiating it again would otherwise add it twice.
            if (container.indexOfChild(pages.get(position)) == -1) {
                container.addView(pages.get(position), 0);
            }
        } else {
            container.addView(page);
        }

        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // Page 0 is skipped so it remains in the container.
        if (position != 0) {
            container.removeView((View) object);
        }
    }
}

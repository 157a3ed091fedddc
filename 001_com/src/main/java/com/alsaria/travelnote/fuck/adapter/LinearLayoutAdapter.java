package com.alsaria.travelnote.fuck.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * The pages of a travel screen's pager, each a LinearLayout built by the screen. The first page is
 * added once and kept attached; the others are added and removed as the pager moves.
 */
public class LinearLayoutAdapter extends PagerAdapter {

    private final List<LinearLayout> pages;

    public LinearLayoutAdapter(List<LinearLayout> pages) {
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
        if (position != 0 || container.indexOfChild(page) == -1) {
            container.addView(page, position == 0 ? 0 : container.getChildCount());
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (position != 0) {
            container.removeView((View) object);
        }
    }
}

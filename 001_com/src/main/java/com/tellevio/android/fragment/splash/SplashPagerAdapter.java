package com.tellevio.android.fragment.splash;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * The first-run guide's pages, in the given order.
 */
public class SplashPagerAdapter<T extends Fragment> extends FragmentStatePagerAdapter {

    private final T[] pages;

    public SplashPagerAdapter(FragmentManager manager, T[] pages) {
        super(manager);
        this.pages = pages;
    }

    @Override
    public T getItem(int position) {
        return pages[position];
    }

    /** A recreated screen's pager shows the pages it restored, not getItem's: those become the items. */
    @Override
    @SuppressWarnings("unchecked")
    public Object instantiateItem(ViewGroup container, int position) {
        Object page = super.instantiateItem(container, position);
        pages[position] = (T) page;
        return page;
    }

    @Override
    public int getCount() {
        return pages.length;
    }
}

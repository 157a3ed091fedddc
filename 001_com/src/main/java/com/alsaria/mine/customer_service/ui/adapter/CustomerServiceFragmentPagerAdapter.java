/*
 * Feeds a ViewPager from two parallel lists, so position i shows fragments.get(i) under
 * titles.get(i). The page count comes from fragments alone, so titles needs an entry for every
 * fragment, in the same order.
 */
package com.alsaria.mine.customer_service.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 客服中心的页签：订单服务与在线咨询，每页一个 Fragment，标题按同一顺序。
 */
public class CustomerServiceFragmentPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private final List<String> titles;

    public CustomerServiceFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        // BEHAVIOR_SET_USER_VISIBLE_HINT keeps setUserVisibleHint calls reaching the pages, and
        // LazyLoadFragment relies on those calls to start lazyLoad.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}

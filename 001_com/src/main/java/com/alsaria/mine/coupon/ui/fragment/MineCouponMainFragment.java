/*
 * Hosts three coupon pages (available, used and expired) in a ViewPager, with a tab strip and a
 * toolbar that has an action button. initFragments must run before initViews, because the pager
 * adapter is built from the fragments and titles lists and from the child fragment manager.
 * Activity results received here are passed on to every child page.
 */
package com.alsaria.mine.coupon.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsaria.base.view.LvmmToolBarView;
import com.alsaria.mine.R;
import com.alsaria.mine.base.view.MineBaseFragment;
import com.alsaria.mine.base.view.MineFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券Fragment
 *
 */
public class MineCouponMainFragment extends MineBaseFragment {

    private View rootView;

    private List<Fragment> fragments = new ArrayList<>();

    private List<String> titles = new ArrayList<>();

    private FragmentManager childFragmentManager;

    private MineFragmentPagerAdapter pagerAdapter;

    ViewPager viewPager;

    TabLayout tabLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mine_coupon, container, false);
        initFragments();
        initViews();
        return rootView;
    }

    private void initFragments() {
        fragments.add(new MineCouponsNotUsedFragment());
        fragments.add(new MineCouponsUsedFragment());
        fragments.add(new MineCouponsExpiredFragment());
        // Titles are matched to fragments by index, so their order must match the order of the
        // fragments added above.
        titles.add("可使用");
        titles.add("已使用");
        titles.add("已过期");
        childFragmentManager = getChildFragmentManager();
    }

    private void initViews() {

        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // A limit of two keeps both neighbours of any page alive, so with three pages none is
        // destroyed when switching tabs.
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter = new MineFragmentPagerAdapter(childFragmentManager, fragments, titles);
        viewPager.setAdapter(pagerAdapter);

        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);

        // Tabs are linked to the pager in a posted runnable, after the current layout work, rather
        // than at once.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });

        LvmmToolBarView toolBarView = (LvmmToolBarView) rootView.findViewById(R.id.toolBar);
        toolBarView.setTitleText("我的优惠券");
        toolBarView.setActionImage(R.drawable.create_item);
        toolBarView.setActionClickListener(new ToolBarActionListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each child gets the result so the not-used page can test request code 256 and result
        // code 1001 itself; a null list skips forwarding.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments!=null) {
            for (Fragment fragment : fragments) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}

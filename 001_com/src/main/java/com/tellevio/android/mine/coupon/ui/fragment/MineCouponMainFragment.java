/*
 * Hosts the coupon screen: a ViewPager with three child pages and a TabLayout, plus a toolbar with
 * a title and an icon. The pages are created in onCreateView and handed to CouponFragmentAdapter
 * through the child FragmentManager. Activity results arriving here are forwarded to each child
 * page.
 */
package com.tellevio.android.mine.coupon.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellevio.android.R;
import com.tellevio.android.mine.base.view.MineBaseFragment;
import com.tellevio.android.mine.coupon.ui.adapter.CouponFragmentAdapter;
import com.alsaria.base.view.LvmmToolBarView;

import java.util.ArrayList;
import java.util.List;

public class MineCouponMainFragment extends MineBaseFragment {

    private View rootView;
    TabLayout tabLayout;
    ViewPager viewPager;
    private FragmentManager fragmentManager;
    private CouponFragmentAdapter adapter;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private List<String> titles = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mine_coupon, container, false);
        initTabs();
        initViewPager();
        return rootView;
    }

    private void initTabs() {

        // fragments and titles are filled in the same order, since the adapter pairs them by
        // index.
        fragments.add(new MineCouponsNotUsedFragment());
        fragments.add(new MineCouponsUsedFragment());
        fragments.add(new MineCouponsExpiredFragment());
        titles.add("可使用");
        titles.add("已使用");
        titles.add("已过期");

        // initTabs must run before initViewPager, which passes this fragmentManager to the
        // adapter. Using the child manager keeps the pages nested in this fragment.
        fragmentManager=getChildFragmentManager();
    }

    private void initViewPager() {
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // A limit of 2 keeps all three pages within range of any position, so no page is detached
        // when switching tabs.
        viewPager.setOffscreenPageLimit(2);
        adapter = new CouponFragmentAdapter(fragmentManager, fragments, titles);
        viewPager.setAdapter(adapter);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);
        tabLayout.post(new ArrowClickListener(this));
        LvmmToolBarView lvmmToolBarView = (LvmmToolBarView) rootView.findViewById(R.id.toolBar);
        lvmmToolBarView.setTitle("我的优惠券");
        lvmmToolBarView.setIcon(R.drawable.create_item);
        lvmmToolBarView.setOnIconClickListener(new BusItemClickListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // pass the result on to the child coupon list fragments
        List<Fragment> fragments= getChildFragmentManager().getFragments();
        // getFragments can return null when the child manager holds no fragments, hence the check.
        // Each child decides for itself whether the result concerns it.
        if(fragments!=null){
            for(Fragment fragment:fragments){
                fragment.onActivityResult(requestCode,resultCode,data);
            }
        }
    }
}

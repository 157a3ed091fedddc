/*
 * Coupon centre with three tabs (usable, used, expired) paged in a ViewPager under a TabIndicator.
 * The tab fragments are built in onCreateView and get the selectMode flag at that moment, so
 * setSelectMode must be called before the view is created. Activity results are passed on to every
 * child fragment, which lets the usable tab reload after a coupon is bound.
 */
package com.alsaria.coupon.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alsaria.android.ui.indicator.TabIndicator;
import com.alsaria.coupon.R;
import com.alsaria.coupon.base.view.CouponBaseFragment;
import com.alsaria.mine.customer_service.ui.adapter.CustomerServiceFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MineCouponMainFragment extends CouponBaseFragment {
    private View rootView;
    private FragmentManager fragmentManager;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private boolean selectMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mine_coupon, container, false);
        initData();
        initView();
        return rootView;

    }

    private void initData() {
        MineCouponsNotUsedFragment notUsedFragment = new MineCouponsNotUsedFragment();
        MineCouponsUsedFragment usedFragment = new MineCouponsUsedFragment();
        MineCouponsExpiredFragment expiredFragment = new MineCouponsExpiredFragment();
        notUsedFragment.setSelectMode(selectMode);
        usedFragment.setSelectMode(selectMode);
        expiredFragment.setSelectMode(selectMode);
        // Clearing first keeps a recreated view from doubling the tabs and titles.
        fragments.clear();
        titles.clear();
        fragments.add(notUsedFragment);
        fragments.add(usedFragment);
        fragments.add(expiredFragment);

        // Titles are matched to fragments by index, so this order must follow the fragments list
        // above.
        titles.add("可使用");
        titles.add("已使用");
        titles.add("已过期");

        // The child manager nests the tab pages inside this fragment, so their results can be
        // found and forwarded below.
        fragmentManager = getChildFragmentManager();
    }

    /**
     * Only affects tab fragments created after this call; existing tabs keep their copied value.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    private void initView() {
        ViewPager viewPager = rootView.findViewById(R.id.viewpager);
        // With three pages, a limit of 2 keeps all of them alive, so switching tabs does not
        // recreate them and trigger a new load.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new CustomerServiceFragmentPagerAdapter(fragmentManager, fragments, titles));
        TabIndicator tabIndicator = rootView.findViewById(R.id.tab_layout);
        tabIndicator.setViewPager(viewPager);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each tab decides for itself whether the result concerns it; only the usable tab reacts.
        List<Fragment> childFragments = getChildFragmentManager().getFragments();
        if (childFragments != null) {
            for (Fragment fragment : childFragments) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}

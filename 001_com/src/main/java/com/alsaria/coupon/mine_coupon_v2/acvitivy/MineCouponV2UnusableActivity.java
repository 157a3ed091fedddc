/*
 * Reuses the coupon screen's layout, tab row, back button and shared tip from
 * MineCouponV2Activity, and swaps in just two pages: used coupons and expired coupons.
 */
package com.alsaria.coupon.mine_coupon_v2.acvitivy;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alsaria.coupon.mine_coupon_v2.fragment.MineCouponsV2UnusableFragment;

/**
 * 已使用 / 已过期的优惠券，各一页（页面与我的优惠券相同）。
 */
public class MineCouponV2UnusableActivity extends MineCouponV2Activity {

    @Override
    protected FragmentPagerAdapter createPagerAdapter() {
        // states and titles are paired by index, so both arrays must keep the same length and
        // order. getCount uses states.length, and getPageTitle reads titles at the same position.
        final String[] states = {"USED", "HAS_EXPIRED"};
        final String[] titles = {"已使用", "已过期"};
        return new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return MineCouponsV2UnusableFragment.newInstance(states[position], position);
            }

            @Override
            public int getCount() {
                return states.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        };
    }
}

/*
 * Builds the coupon screen as a ViewPager whose pages come from createPagerAdapter, linked to the
 * tab row so each page title shows as a tab, plus a back button that finishes the screen. onCreate
 * calls createPagerAdapter once, after the layout is set, so a subclass replaces the pages just by
 * overriding it. The app bar and the tip view are public fields. The coupon center tip text is
 * kept on the activity, so every page of one screen reads and writes the same value.
 */
package com.alsaria.coupon.mine_coupon_v2.acvitivy;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.coupon.R;
import com.alsaria.coupon.mine_coupon_v2.fragment.MineCouponsV2Fragment;
import com.alsaria.coupon.mine_coupon_v2.widget.MineCouponEnum;
import com.alsaria.coupon.mine_coupon_v2.widget.MineCouponPrefs;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * 我的优惠券（新版）：每个券类别（MineCouponEnum）一页可用券，页内可查看已使用/已过期券；
 * 领券中心的提示文字各页共用。
 */
@Target(path = "/coupon/MineCouponV2Activity")
public class MineCouponV2Activity extends LvmmBaseActivity {

    public AppBarLayout appBarLayout;
    public View emptyTipView;

    private ViewPager viewPager;
    private String couponCenterTip;
    /**
     * The page selected in onCreate. getInitialTab reports it, while getCurrentTab reports
     * whatever page is showing now.
     */
    private int initialTab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine2_coupon_v2);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        emptyTipView = findViewById(R.id.tv_coupon_center_tip);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter has to be set before setCurrentItem, because the item can only be selected
        // among the pages the adapter creates. The tab row is linked last, so it picks up both the
        // pages and the selection.
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(createPagerAdapter());
        viewPager.setCurrentItem(initialTab);
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
    }

    /** 每个券类别一页；每次进入都重新记录各类别是否已看过，首次切到某一类别时刷新它 */
    protected FragmentPagerAdapter createPagerAdapter() {
        MineCouponPrefs.resetClickState(this);
        // Page order follows the enum's declaration order. getItem, getCount and getPageTitle all
        // index this same array, so page N is always enum constant N.
        final MineCouponEnum[] types = MineCouponEnum.values();
        return new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The page gets its position as well as its category code, so it knows which tab
                // it is.
                return MineCouponsV2Fragment.newInstance(types[position].getCouponType(), position);
            }

            @Override
            public int getCount() {
                return types.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return types[position].getCouponName();
            }
        };
    }

    public int getInitialTab() {
        return initialTab;
    }

    /**
     * This reads the pager built in onCreate, so calling it before onCreate has run finds
     * viewPager still null.
     */
    public int getCurrentTab() {
        return viewPager.getCurrentItem();
    }

    public String getCouponCenterTip() {
        return couponCenterTip;
    }

    public void setCouponCenterTip(String couponCenterTip) {
        this.couponCenterTip = couponCenterTip;
    }

    /**
     * This only changes the shown text; it does not store the tip, which setCouponCenterTip does
     * separately. The tv_coupon_center_tip view must be a TextView, or the cast fails.
     */
    public void showCouponCenterTip(String tip) {
        ((TextView) emptyTipView).setText(tip);
    }
}

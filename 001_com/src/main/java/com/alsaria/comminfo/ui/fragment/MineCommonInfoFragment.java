/*
 * Shows the three saved-info lists (traveller, address and invoice) in a ViewPager with a custom
 * tab row. initTabs fills four parallel lists in the same index order: fragments, titles, title
 * views and underline views. setupViews passes the first two to the pager adapter, and selectTab
 * and resetTabStyles style tabs by position. Tab taps call selectTab, and swipes go through the
 * page-change listener, which resets every tab and then highlights the new one. initTabs must run
 * before setupViews, because it creates the fragment manager and view lists that setupViews uses.
 */
package com.alsaria.comminfo.ui.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.comminfo.R;
import com.alsaria.mine.customer_service.ui.adapter.CustomerServiceFragmentPagerAdapter;
import com.alsaria.comminfo.util.ModuleClickStats;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用信息
 */
public class MineCommonInfoFragment extends LvmmBaseFragment implements View.OnClickListener {

    private View rootView;

    private ViewPager viewPager;

    /**
     * Index i in fragments, titles, titleViews and lineViews belongs to the same tab: 0 traveller,
     * 1 address, 2 invoice.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private List<String> titles = new ArrayList<String>();

    private List<TextView> titleViews = new ArrayList<TextView>();
    private List<View> lineViews = new ArrayList<View>();
    private FragmentManager fragmentManager;
    private Typeface typeface;


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mine_common_info, container, false);
        initTabs();
        setupViews();
        return rootView;
    }

    private void initTabs() {

        fragments.add(new MineCommonTraverInfoFragment());
        fragments.add(new MineCommonAddressInfoFragment());
        fragments.add(new MineCommonInvoiceInfoFragment());
        //添加页面title
        titles.add("");
        titles.add("");
        titles.add("");
        // The child fragment manager is used because the pages are nested inside this fragment.
        fragmentManager = getChildFragmentManager();

        titleViews.add((TextView) rootView.findViewById(R.id.tv_traveler_title));
        titleViews.add((TextView) rootView.findViewById(R.id.tv_address_title));
        titleViews.add((TextView) rootView.findViewById(R.id.tv_invoice_title));

        lineViews.add(rootView.findViewById(R.id.traver_line));
        lineViews.add(rootView.findViewById(R.id.address_line));
        lineViews.add(rootView.findViewById(R.id.invoice_line));
    }

    private void setupViews() {
        LvmmToolBarView toolBarView = (LvmmToolBarView) rootView.findViewById(R.id.toolBar);
        toolBarView.setTitle("");
        //为ViewPager设置适配器
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager_commonInfo);
        // With three pages and a limit of 3, all pages stay created. Each page loads its data in
        // its own onActivityCreated, so all three lists load when this screen opens.
        viewPager.setOffscreenPageLimit(3);
        CustomerServiceFragmentPagerAdapter pagerAdapter = new CustomerServiceFragmentPagerAdapter(fragmentManager, fragments, titles);

        viewPager.setAdapter(pagerAdapter);

        rootView.findViewById(R.id.rl_tab_traver).setOnClickListener(this);
        rootView.findViewById(R.id.rl_tab_address).setOnClickListener(this);
        rootView.findViewById(R.id.rl_tab_invoice).setOnClickListener(this);

        // This call runs before the page-change listener is registered, so the first highlight is
        // applied directly. The other tabs keep their layout styling.
        selectTab(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                //页面切换后调用，position为切换后显示的page的索引
                resetTabStyles();
                // 选中现在的tab
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //滑动状态变化的监听事件
            }
        });
    }

    private void resetTabStyles() {
        int size = titleViews.size();
        for (int i = 0; i < size; i++) {
            // All tabs return to the normal typeface and all underlines are hidden, so only the
            // tab selectTab styles next stands out.
            typeface = Typeface.create(titleViews.get(i).getText().toString(), Typeface.NORMAL);
            titleViews.get(i).setTypeface(typeface);
            titleViews.get(i).setTextColor(getResources().getColor(R.color.color_333333));
            lineViews.get(i).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Each tab's view id maps to its page index; the invoice branch makes no Analytics call.
        int id = v.getId();
        if (id == R.id.rl_tab_traver) {
            selectTab(0);
            Analytics.trackEvent(getActivity(), "");
            trackEvent("", "");
        } else if (id == R.id.rl_tab_address) {
            selectTab(1);
            Analytics.trackEvent(getActivity(), "");
            trackEvent("", "");
        } else if (id == R.id.rl_tab_invoice) {
            selectTab(2);
            trackEvent("", "");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void selectTab(int index) {
        // When this changes the page, the listener also resets all tabs and calls selectTab again
        // for the same index; otherwise only this method styles the tab. The index must be 0 to 2,
        // or the list lookups below throw.
        viewPager.setCurrentItem(index);
        // Selected and unselected tabs share color_333333, so selection shows through the bold
        // typeface and the visible underline.
        titleViews.get(index).setTextColor(getResources().getColor(R.color.color_333333));
        typeface = Typeface.create(titleViews.get(index).getText().toString(), Typeface.BOLD);
        titleViews.get(index).setTypeface(typeface);
        lineViews.get(index).setVisibility(View.VISIBLE);
    }

    private void trackEvent(String action, String label) {
        ModuleClickStats.trackModuleClick("", action, label);
    }
}

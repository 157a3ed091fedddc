/*
 * Hosts two tabs, travellers and addresses, in a ViewPager backed by MineFragmentPagerAdapter,
 * with custom tab headers whose text colour and underline mark the current page. initData fills
 * four parallel lists where index 0 is travellers and index 1 is addresses. initViewPager must
 * come after it because the adapter and selectTab read those lists. Tapping a header selects that
 * tab and logs a click event, and each selectTab call also records a page view. Page swipes are
 * reported to a PageChangeListener that holds this fragment.
 */
package com.tellevio.android.mine.commoninfo.ui.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.mine.base.view.MineFragmentPagerAdapter;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.PageViewTracker;
import com.alsaria.base.view.LvmmToolBarView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 个人信息
 * 
 */
public class MineCommonInfoFragment extends LvmmBaseFragment implements View.OnClickListener {
    private View rootView;
    private ViewPager viewPager;
    private FragmentManager fragmentManager;
    /**
     * Entry i of fragments, titles, tabTitleViews and tabLines all describe the same tab, so
     * entries must be added in the same order.
     */
    private List<Fragment> fragments = new ArrayList<>();// 数据集
    private List<String> titles = new ArrayList<>();// 标题集
    private List<TextView> tabTitleViews = new ArrayList<>();// 标题控件集
    private List<View> tabLines = new ArrayList<>();// 下方线集

    public MineCommonInfoFragment() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mine_common_info, container, false);
        initData();
        initViewPager();
        return rootView;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        fragments.add(new MineCommonTraverInfoFragment());
        fragments.add(new MineCommonAddressInfoFragment());
        titles.add("常用游客");
        titles.add("常用地址");
        // The child fragment manager ties the pages' lifecycle to this fragment rather than to the
        // activity.
        fragmentManager = getChildFragmentManager();
        tabTitleViews.add((TextView) rootView.findViewById(R.id.tv_traveler_title));
        tabTitleViews.add((TextView) rootView.findViewById(R.id.tv_address_title));

        tabLines.add(rootView.findViewById(R.id.traver_line));
        tabLines.add(rootView.findViewById(R.id.address_line));
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        LvmmToolBarView toolbar = (LvmmToolBarView) rootView.findViewById(R.id.toolBar);
        toolbar.setTitle("常用信息");
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager_commonInfo);
        // A limit of 2 keeps both pages alive, so switching tabs does not recreate a page and
        // repeat its network load.
        viewPager.setOffscreenPageLimit(2);
        MineFragmentPagerAdapter adapter = new MineFragmentPagerAdapter(fragmentManager, fragments, titles);
        viewPager.setAdapter(adapter);
        rootView.findViewById(R.id.rl_tab_traver).setOnClickListener(this);
        rootView.findViewById(R.id.rl_tab_address).setOnClickListener(this);
        // Tab 0 is selected before the page-change listener is added, so this first selection does
        // not go through that listener.
        selectTab(0);
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
    }

    /**
     * Turns every header grey and hides every underline. selectTab only highlights one tab and
     * never clears the others, so this reset is what returns the other header to grey.
     */
    final void resetTabs() {
        int size = tabTitleViews.size();
        for (int i = 0; i < size; i++) {
            tabTitleViews.get(i).setTextColor(getResources().getColor(R.color.color_666666));
            tabLines.get(i).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The click handling sits between the NBSEventTraceEngine enter and exit calls, which
        // bracket the event for that tracing library.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.rl_tab_traver:
                selectTab(0);
                EventTracker.trackEvent(getActivity(), "WD108");
                break;
            case R.id.rl_tab_address:
                selectTab(1);
                EventTracker.trackEvent(getActivity(), "WD113");
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public void selectTab(int position) {
        // Switches the page, then colours the header and shows the underline for the same index.
        // Any position other than 0 or 1 throws from the list lookups.
        viewPager.setCurrentItem(position);
        tabTitleViews.get(position).setTextColor(getResources().getColor(R.color.color_d30775));
        tabLines.get(position).setVisibility(View.VISIBLE);
        trackTab(position);
    }

    /**
     * Positions other than 0 and 1 record no page view.
     */
    private void trackTab(int position) {
        if (position == 0) {
            PageViewTracker.trackPageView(getActivity(), CmViews.MINECOMMONINFO_CONTACE_PAV741);
        } else if (position == 1) {
            PageViewTracker.trackPageView(getActivity(), CmViews.MINECOMMONINFO_ADDRESS_PAV741);
        }
    }

}

/*
 * Hosts two tabbed pages, travelers and addresses, in a ViewPager under its own title bar and tab
 * headers. onCreateView fills four index-matched lists (pages, titles, header texts and underline
 * views) and then wires the pager. Because of that order, index 0 means travelers and index 1
 * means addresses in onClick, selectTab and trackTab alike. A tap on a header selects that page,
 * highlights the header, records a page view and sends a statistics event.
 */
package com.alsaria.mine.commoninfo.ui.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.base.view.LvmmToolBarView;
import com.alsaria.mine.R;
import com.alsaria.mine.base.view.MineFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用信息Fragment
 * 
 */
public class MineCommonInfoFragment extends LvmmBaseFragment implements
		View.OnClickListener {

	private ViewPager viewPager;
	/**
	 * Pages in tab order. The titles, header text views and underline lists below use the same
	 * indices.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private List<String> titles = new ArrayList<String>();
	private FragmentManager fragmentManager;
	private View rootView;
	private List<TextView> tabTitleViews = new ArrayList<TextView>();
	private List<View> tabLines = new ArrayList<View>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater
				.inflate(R.layout.fragment_mine_common_info, container, false);
		// initFragments must run first, because initViewPager reads the lists, header views and
		// fragment manager it fills.
		initFragments();
		initViewPager();
		return rootView;
	}

	/**
	 * 初始化子界面
	 */
	private void initFragments() {
		fragments.add(new MineCommonTraverInfoFragment());
		fragments.add(new MineCommonAddressInfoFragment());
		titles.add("常用游客");
		titles.add("常用地址");
		// Uses the child fragment manager, so the pages are owned by this fragment rather than by
		// the activity.
		fragmentManager = getChildFragmentManager();
		tabTitleViews.add((TextView) rootView
				.findViewById(R.id.tv_traveler_title));
		tabTitleViews
				.add((TextView) rootView.findViewById(R.id.tv_address_title));
		tabLines.add(rootView.findViewById(R.id.traver_line));
		tabLines.add(rootView.findViewById(R.id.address_line));
	}

	/**
	 * 初始化ViewPager
	 */
	private void initViewPager() {
		LvmmToolBarView toolBarView = (LvmmToolBarView) rootView
				.findViewById(R.id.toolBar);
		toolBarView.setTitleText("常用信息");

		viewPager = (ViewPager) rootView
				.findViewById(R.id.viewpager_commonInfo);
		// With only two pages, a limit of 2 keeps both in memory whichever one is showing.
		viewPager.setOffscreenPageLimit(2);
		MineFragmentPagerAdapter adapter = new MineFragmentPagerAdapter(
				fragmentManager, fragments, titles);
		viewPager.setAdapter(adapter);
		rootView.findViewById(R.id.rl_tab_traver).setOnClickListener(this);
		rootView.findViewById(R.id.rl_tab_address).setOnClickListener(this);
		// 默认显示第一个子界面
		selectTab(0);
		// 监听子页面的变化
		viewPager.addOnPageChangeListener(new CommonInfoPageChangeListener(this));
	}

	/**
	 * 重置标题样式
	 */
	final void resetTabs() {
		// Greys every header and hides every underline. selectTab only highlights one tab, so
		// without this the previously chosen header stays highlighted as well.
		int len = tabTitleViews.size();
		for (int i = 0; i < len; i++) {
			tabTitleViews.get(i).setTextColor(
					getResources().getColor(R.color.color_666666));
			tabLines.get(i).setVisibility(View.INVISIBLE);
		}
	}

	public void onClick(View v) {
		int id = v.getId();
		// 常用游客
		if (id == R.id.rl_tab_traver) {
			selectTab(0);
			StatisticsUtil.onEvent(getActivity(), "WD108");
		} else if (id == R.id.rl_tab_address) {
			selectTab(1);
			StatisticsUtil.onEvent(getActivity(), "WD113");
		}
	}

	/**
	 * 选择Tab
	 */
	public void selectTab(int index) {
		// Turns the page, then colours the header, shows its underline and logs a page view. An
		// index outside 0–1 would throw from the list lookups.
		viewPager.setCurrentItem(index);
		tabTitleViews.get(index).setTextColor(
				getResources().getColor(R.color.color_d30775));
		tabLines.get(index).setVisibility(View.VISIBLE);
		trackTab(index);
	}

	/**
	 * 数据统计
	 */
	private void trackTab(int index) {
		// Only indices 0 and 1 are tracked; any other index records nothing.
		if (index == 0) {
			EventTracker.trackPageView(getActivity(),
					CmViews.MINECOMMONINFO_CONTACE_PAV741);
		} else if (index == 1) {
			EventTracker.trackPageView(getActivity(),
					CmViews.MINECOMMONINFO_ADDRESS_PAV741);
		}
	}
}

/*
 * Shows nearby cities as radio-button tabs over a ViewPager of per-city fragments that share one
 * sort/filter view. onCreate builds the action bar, registers this activity as listener for
 * sorting, popup dismissal and tab checks, slows the pager scroll, then requests CMS info with a
 * handler that is given this activity. setCityTabs turns city names into tabs whose ids equal
 * their index, then creates or updates the adapter. A tab check first resets the shared sort view
 * against the page being left, then moves the pager. Sort clicks and dismissals go to the fragment
 * at currentIndex.
 */
package com.tellevio.android.ticket.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.base.http.Urls;
import com.tellevio.android.business.LvmmBusiness;
import com.alsaria.android.foundation.bean.CitySelectedModel;
import com.tellevio.android.ticket.adapter.FragmentCityListAdapter;
import com.tellevio.android.ticket.fragment.TicketNearbyCitiesFragment;
import com.tellevio.android.view.ActionBarView;
import com.tellevio.android.view.BaseTabSortView;
import com.tellevio.android.view.LoadingLayout1;
import com.tellevio.android.view.VSTTabSortView;
import com.tellevio.android.view.ViewPagerScroller;
import com.tellevio.android.vo.CmViews;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Field;

/**
 * Implements the sort view's click and dismiss callbacks and the tab group's check callback, so
 * all three arrive here and are routed to the current page.
 */
public class TicketNearbyCitiesActivity extends BaseFragMentActivity implements PopupWindow.OnDismissListener, RadioGroup.OnCheckedChangeListener,
		BaseTabSortView.OnSortClickListener
{
	private HorizontalScrollView scrollView;
	RadioGroup tabGroup;
	private ViewPager viewPager;
	private FragmentCityListAdapter adapter;
	private VSTTabSortView sortView;
	LoadingLayout1 loadingLayout;
	/**
	 * Page index of the last checked tab; it is set only in onCheckedChanged and read by
	 * getCurrentFragment to pick the fragment that sort, dismiss and reset calls target.
	 */
	private int currentIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ticket_nearbycities_activity);

		// 初始化actionbar
		removeNewCacheEntries();

		loadingLayout = (LoadingLayout1) findViewById(R.id.loadingLayout);
		scrollView = (HorizontalScrollView) findViewById(R.id.scrollview);
		tabGroup = (RadioGroup) findViewById(R.id.tabs_rg);
		viewPager = (ViewPager) findViewById(R.id.vPager);
		sortView = (VSTTabSortView) findViewById(R.id.tabSortView);

		//排序监听
		sortView.setOnSortClickListener(this);
		sortView.setOnDismissListener(this);
		tabGroup.setOnCheckedChangeListener(this);

		//修改viewpager的滑动速度
		saveCacheKeys();
		viewPager.setOnPageChangeListener(new CityPageChangeListener(this));

		//获取CMSinfo
		loadCmsInfo();
	}

	/**
	 * Replaces ViewPager's private mScroller field, found by reflection, with a ViewPagerScroller
	 * set to a 1000 ms scroll duration, so page changes animate more slowly; if the field can't be
	 * found or set, the exception is printed and the pager keeps its own scroller.
	 */
	private void saveCacheKeys()
	{
		//修改viewpager的速度
		try
		{
			//通过Class对象的getDeclaredField()方法获取一个Field对象 
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");  //mScroller为ViewPager类中的属性变量
			mScroller.setAccessible(true);  
			ViewPagerScroller scroller = new ViewPagerScroller(this, null);
			scroller.setScrollDuration(1000);
			mScroller.set(viewPager, scroller);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	//滚动标签到中间
	private void scrollToTab(int pos)
	{
		RadioButton radioButton = (RadioButton) tabGroup.getChildAt(pos);
		int width = radioButton.getMeasuredWidth();
		// Scroll offset that centers the tab: its left edge plus half its width minus half the
		// screen width. For example, left 600, width 120 and screen 720 give 600 + 60 - 360 = 300;
		// a negative result just scrolls to the start.
		int newWidth = radioButton.getLeft() + (width / 2) - (displayMetrics.widthPixels / 2);
		scrollView.smoothScrollTo(newWidth, 0);
	}

	/**初始化actionbar*/
	private void removeNewCacheEntries()
	{
		ActionBarView actionBarView = new ActionBarView(this, true);
		actionBarView.getLeftIcon();
		TextView title = actionBarView.getTitleView();
		title.setText("周边城市景点");
		actionBarView.getFirstIcon().setVisibility(View.INVISIBLE);
		Utils.trackCmView(TicketNearbyCitiesActivity.this, CmViews.TICKET_NEARBYCITIES);
	}

	/**获取CMS加载信息*/
	private void loadCmsInfo()
	{
		// The request is scoped to the station code of the city selected under "TICKET", plus
		// fixed channel and tag codes.
		CitySelectedModel loc = LvmmBusiness.getSelectedCity(this, "TICKET");
		RequestParams param = new RequestParams();
		param.put("channelCode", "JDMP");
		param.put("tagCodes", "ZBCS");
		param.put("stationCode", loc.getStationCode());
		// loadingLayout sends the request, and the response goes to a CmsInfoResponseHandler that
		// is given this activity.
		loadingLayout.loadData(Urls.UrlEnum.CMS_INFO, param, new CmsInfoResponseHandler(this));
	}

	/**设置城市的tabs*/
	private void setCityTabs(String[] data)
	{
		// Clearing first lets a later call replace the tabs instead of appending to them.
		tabGroup.removeAllViews();
		RadioButton radioButton = null;
		for (int i = 0; i < data.length; i++)
		{
			//通过view 获取item 的样式对象
			View.inflate(TicketNearbyCitiesActivity.this, R.layout.city_item, tabGroup);
			// Inflating with tabGroup as root attaches the new item, so it is the group's last
			// child.
			radioButton = (RadioButton) tabGroup.getChildAt(tabGroup.getChildCount() - 1);
			if (i == 0)
			{
				//第一个的radioButton去掉左边的分隔线
				LinearLayout.LayoutParams rLayoutParams = (LinearLayout.LayoutParams) radioButton.getLayoutParams();
				rLayoutParams.leftMargin = 0;
				radioButton.setLayoutParams(rLayoutParams);
			}
			// Ids equal the array index, which lets onCheckedChanged use checkedId directly as the
			// page number.
			radioButton.setId(i);
			radioButton.setText(data[i]);
		}
		((RadioButton) tabGroup.getChildAt(0)).setChecked(true);
		// The adapter is created once with the shared sortView; later calls only hand it the new
		// names.
		if (adapter == null)
		{
			adapter = new FragmentCityListAdapter(getSupportFragmentManager(), data, sortView);
			viewPager.setAdapter(adapter);
		}
		else
			adapter.setCityNames(data);
	}

	//切换tab前处理当前fragment
	private void refreshCurrentFragment()
	{
		TicketNearbyCitiesFragment currentFag = getCurrentFragment();
		if (currentFag != null)
		{
			//还原全局数据
			if (StringUtils.isEmpty(sortView.addFilterParams(new RequestParams(), sortView.getFilterData())) && StringUtils.isEmpty(sortView.getSortValue()))
			{
				currentFag.setFilterState(false);
			}
			else
				currentFag.setFilterState(true);
			sortView.resetFilter();
			sortView.resetSort();
			currentFag.resetState();
		}
	}
	

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// Ignores ids outside the tab range, such as -1 when the group's check is cleared.
		if (checkedId >= 0 && checkedId <= group.getChildCount() - 1)
		{
			//刷新界面
			refreshCurrentFragment();
			currentIndex = checkedId;
			viewPager.setCurrentItem(checkedId, true);
		}
	}

	@Override
	public void onDismiss()
	{
		if (adapter != null)
		{
			TicketNearbyCitiesFragment currentFag = getCurrentFragment();
			
			if (currentFag != null)
			{
				// Forwards the sort popup's dismissal to the page at currentIndex.
				currentFag.onDismiss();
			}
		}
	}

	@Override
	public void onSortClick(String sortBy, String filterBy)
	{
		if (adapter != null)
		{
			TicketNearbyCitiesFragment currentFag = getCurrentFragment();
			
			if (currentFag != null)
				currentFag.applySort(sortBy, filterBy);
		}
	}

	private TicketNearbyCitiesFragment getCurrentFragment()
	{
		TicketNearbyCitiesFragment currentFag = null;
		// Returns null when there is no adapter yet or currentIndex is past the page count, so
		// every caller checks for null.
		if (adapter != null && adapter.getCount() > currentIndex)
			currentFag = (TicketNearbyCitiesFragment) adapter.getItem(currentIndex);
		return currentFag;
	}
}

/*
 * Shows a horizontally scrolling row of radio-button tabs, one per city name passed in the
 * launching intent, kept in step with a ViewPager whose pages are per-city list fragments sharing
 * one VSTTabSortView filter bar. selectedIndex is the shared cursor: tab checks and page swipes
 * both move it, currentFragment() resolves it to the fragment that receives filter events, and
 * prepareResult() hands it back to the caller when the user leaves by the back key or the
 * action-bar icon. Each tab's id equals its array index, so a checked id can be used directly as a
 * page position.
 */
package com.alsaria.ticket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.search.pbc.view.filter.View.BaseDynamicTabSortView;
import com.alsaria.ticket.R;
import com.alsaria.ticket.adapter.FragmentCityListAdapter;
import com.alsaria.ticket.fragment.TicketNearbyCitiesFragment;
import com.alsaria.ticket.ticketChannelMvp.view.AroundDestView;
import com.alsaria.ticket.view.VSTTabSortView;
import com.tellevio.android.view.ViewPagerScroller;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.reflect.Field;

public class TicketNearbyCitiesActivity extends LvmmBaseActivity
		implements PopupWindow.OnDismissListener, RadioGroup.OnCheckedChangeListener,
		BaseDynamicTabSortView.OnConditionChangeListener {
	/**
	 * City names from the "searchAroundCities" array; an empty entry still takes its index, as a
	 * hidden tab.
	 */
	private String[] cityNames;
	/**
	 * Index of the current tab and page; defaults to 0 and is returned to the caller as
	 * "selected_index".
	 */
	private int selectedIndex;

	private HorizontalScrollView cityScrollView;
	private RadioGroup cityGroup;
	private ViewPager cityPager;
	private VSTTabSortView tabSortView;

	private FragmentCityListAdapter listAdapter;

	/**
	 * Leaves cityNames and selectedIndex untouched when the intent carries no "bundle" extra.
	 */
	private void loadArguments() {
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle == null)
			return;
		cityNames = bundle.getStringArray("searchAroundCities");
		selectedIndex = bundle.getInt("selected_index", 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearby_cities_layout);
		loadArguments();
		initActionBar();

		cityScrollView = (HorizontalScrollView) findViewById(R.id.city_scrollview);
		cityGroup = (RadioGroup) findViewById(R.id.city_group);
		cityPager = (ViewPager) findViewById(R.id.citylist_page);
		tabSortView = (VSTTabSortView) findViewById(R.id.tabSortView);
		tabSortView.setOnConditionChangeListener(this);
		tabSortView.setOnDismissListener(this);

		// Registered before renderCities, so the setChecked call there already runs
		// onCheckedChanged; on the first render listAdapter is still null, so no fragment is
		// refreshed.
		cityGroup.setOnCheckedChangeListener(this);
		setPagerScroller();
		// A swipe checks the matching tab, which runs onCheckedChanged when the check changes and
		// so moves selectedIndex; the bounds check ignores positions with no tab.
		cityPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if (position < 0 || position > cityGroup.getChildCount() - 1) {
					return;
				}
				RadioButton button = (RadioButton) cityGroup.getChildAt(position);
				button.setChecked(true);
				scrollToTab(position);
			}
		});

		renderCities(cityNames);
	}

	/**
	 * Replaces the pager's private mScroller field by reflection with a ViewPagerScroller of
	 * duration 1000; if the lookup or assignment fails the exception is only printed and the pager
	 * keeps its own scroller.
	 */
	private void setPagerScroller() {
		try {
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			ViewPagerScroller scroller = new ViewPagerScroller(this, null);
			scroller.setDuration(1000);
			field.set(cityPager, scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds every tab from the list, then either creates the pager adapter and jumps to
	 * selectedIndex or asks the existing adapter to reload its fragments for the new list.
	 */
	private void renderCities(String[] cityList) {
		cityGroup.removeAllViews();
		for (int i = 0; i < cityList.length; i++) {
			if (StringUtils.isEmpty(cityList[i])) {
				// A hidden placeholder keeps child index, button id and pager page aligned.
				View.inflate(this, R.layout.city_item, cityGroup);
				View placeholder = cityGroup.getChildAt(cityGroup.getChildCount() - 1);
				placeholder.setId(i);
				placeholder.setVisibility(View.GONE);
				continue;
			}
			View.inflate(this, R.layout.city_item, cityGroup);
			RadioButton button = (RadioButton) cityGroup.getChildAt(cityGroup.getChildCount() - 1);
			if (i == 0) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
				params.leftMargin = 0;
				button.setLayoutParams(params);
			}
			button.setId(i);
			button.setText(cityList[i]);
		}
		RadioButton button = (RadioButton) cityGroup.getChildAt(selectedIndex);
		button.setChecked(true);
		// Posted to the button's queue so the scroll runs after layout, when the tab's left edge
		// and width are known.
		button.post(new Runnable() {
			@Override
			public void run() {
				scrollToTab(selectedIndex);
			}
		});

		if (listAdapter == null) {
			listAdapter = new FragmentCityListAdapter(getSupportFragmentManager(), cityList, tabSortView);
			cityPager.setAdapter(listAdapter);
			cityPager.setCurrentItem(selectedIndex);
		} else {
			listAdapter.reloadFragments(cityList);
		}
	}

	/**
	 * Scrolls so the tab's centre lines up with the screen's centre: a tab at left 600 with width
	 * 200 on a 1080-wide screen gives 600 + 100 - 540 = 160.
	 */
	private void scrollToTab(int index) {
		RadioButton tab = (RadioButton) cityGroup.getChildAt(index);
		int i = tab.getMeasuredWidth();
		int j = tab.getLeft() + i / 2 - DisplayUtils.getScreenWidth(this) / 2;
		this.cityScrollView.smoothScrollTo(j, 0);
	}

	private void initActionBar() {
		final ActionBarView actionBar = new ActionBarView(this, true);
		actionBar.showIcon();
		actionBar.showTitle().setText("周边城市景点");
		actionBar.showMenuOne().setVisibility(View.INVISIBLE);

		actionBar.showIcon().setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				prepareResult();
				actionBar.backClickListener.onClick(v);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	/**
	 * The "comefrom" tag lets the caller recognise a return from this page and restore the chosen
	 * city index.
	 */
	private void prepareResult() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("comefrom", AroundDestView.class.getSimpleName());
		bundle.putInt("selected_index", selectedIndex);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
	}

	/**
	 * Runs while selectedIndex still names the tab being left, so the pending flag, filter reset
	 * and first-page reload apply to that fragment; the flag is true when the filter bar had built
	 * any query params or held a selected code before being cleared.
	 */
	private void refreshCurrentFragment() {
		TicketNearbyCitiesFragment citiesFragment = currentFragment();
		if (citiesFragment == null) {
			return;
		}
		if (!StringUtils.isEmpty(tabSortView.buildQueryParams(new HttpRequestParams(), tabSortView.getSelectedProds()))
				|| !StringUtils.isEmpty(tabSortView.getSelectedCode())) {
			citiesFragment.setResultsPending(true);
		} else {
			citiesFragment.setResultsPending(false);
		}
		tabSortView.clearSelection();
		tabSortView.resetFilters();
		citiesFragment.reloadFirstPage();
	}

	@Override
	@SensorsDataInstrumented
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Because ids equal indices, a valid checkedId lies in 0..childCount-1 and doubles as the
		// page to show.
		if (checkedId >= 0 && checkedId <= group.getChildCount() - 1) {
			refreshCurrentFragment();
			selectedIndex = checkedId;
			cityPager.setCurrentItem(checkedId, true);
		}
		SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
	}

	@Override
	public void onDismiss() {
		if (listAdapter == null || currentFragment() == null)
			return;
		currentFragment().onDismiss();
	}

	@Override
	public void onConditionChanged(String key, String conditions) {
		if (listAdapter == null || currentFragment() == null)
			return;
		currentFragment().onConditionChanged(key, conditions);
	}

	/**
	 * Null until the adapter exists, or when selectedIndex is beyond its page count.
	 */
	private TicketNearbyCitiesFragment currentFragment() {
		if (listAdapter == null || listAdapter.getCount() <= selectedIndex) {
			return null;
		}
		return (TicketNearbyCitiesFragment) listAdapter.getItem(selectedIndex);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets the result before finishing and consumes the key, so the default back handling
		// does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			prepareResult();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

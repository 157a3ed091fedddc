/*
 * Main holiday screen with three bottom tabs that switch among an index, a holiday and a route
 * fragment inside one container, plus a custom action bar with back, menu and a departure-city
 * label. Tab fragments are created lazily on first selection, added with fixed tags and afterwards
 * only hidden and shown, so each keeps its view state between switches. A one-time guide overlay
 * is shown on the first visit, tracked in default shared preferences, and onCreate ends by
 * selecting the index tab.
 */
package com.tellevio.android.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.tellevio.android.R;
import com.tellevio.android.Utils.M;
import com.tellevio.android.Utils.S;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.fragment.HolidayFragment;
import com.tellevio.android.fragment.HolidayIndexFragment;
import com.tellevio.android.fragment.HolidayRouteFragment;

/**
 * 度假主页面
 */
public class HolidayActivity extends BaseFragMentActivity {
	/**
	 * selectedButton holds the tab currently drawn as pressed; it is null until the first
	 * selectTab call.
	 */
	private Button indexButton, holidayButton, routeButton, selectedButton;
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;

	private HolidayIndexFragment indexFragment;
	private HolidayFragment holidayFragment;
	private HolidayRouteFragment routeFragment;
	/**
	 * The fragment visible in the container; it is hidden at the start of every tab switch.
	 */
	private Fragment currentFragment;
	private TextView cityText;
	View firstGuide;
	private boolean isFirst; // 是否是第一次点击度假

	View.OnClickListener tabClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			selectTab(v);
		}
	};

	/**
	 * 选择度假子页面
	 */
	final void selectTab(View v) {
		// Selecting the tab that is already selected does nothing, so no transaction is committed.
		if (selectedButton == null || selectedButton.getId() != v.getId()) {
			// On the first call the index button stands in as the previous selection, so it is
			// reset to the normal background before v is marked pressed; when v is the index
			// button it ends up pressed.
			if (null == selectedButton)
				selectedButton = indexButton;
			Button btn = (Button) v;
			if (null != selectedButton) {
				selectedButton.setBackgroundResource(R.drawable.first_nav_bottom_normal);
			}
			v.setBackgroundResource(R.drawable.first_nav_bottom_pressed);
			selectedButton = btn;
			if (null == fragmentManager) {
				fragmentManager = getSupportFragmentManager();
			}
			transaction = fragmentManager.beginTransaction();
			if (null != currentFragment) {
				transaction.hide(currentFragment);
			}
			switch (v.getId()) {
			case R.id.indexButton:
				M.e(this, "F006");
				// The first selection adds the fragment under tag "index"; later selections fetch
				// it back by that tag and show it instead of adding a second copy.
				if (null == indexFragment) {
					indexFragment = new HolidayIndexFragment();
					transaction.add(2131099733, indexFragment, "index");
				} else {
					if (null != currentFragment) {
						indexFragment = ((HolidayIndexFragment) fragmentManager.findFragmentByTag("index"));
						transaction.show(indexFragment);
					}
				}
				currentFragment = indexFragment;
				break;
			case R.id.holidayButton:
				M.e(this, "F007");
				if (null == holidayFragment) {
					holidayFragment = new HolidayFragment();
					transaction.add(2131099733, holidayFragment, "holiday");
				} else {
					if (null != currentFragment) {
						holidayFragment = ((HolidayFragment) fragmentManager.findFragmentByTag("holiday"));
						transaction.show(holidayFragment);
					}
				}
				currentFragment = holidayFragment;
				break;
			case R.id.routeButton:
				M.e(this, "F008");
				if (null == routeFragment) {
					routeFragment = new HolidayRouteFragment();
					transaction.add(2131099733, routeFragment, "route");
				} else {
					if (null != currentFragment) {
						routeFragment = ((HolidayRouteFragment) fragmentManager.findFragmentByTag("route"));
						transaction.show(routeFragment);
					}
				}
				currentFragment = routeFragment;
				break;
			}
			transaction.commit();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.holiday_main_page);
		View customView = LayoutInflater.from(this).inflate(
				R.layout.home_custom_actionbar_view, null, false);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
		getSupportActionBar().setCustomView(customView, layoutParams);

		// 返回按钮
		View backView = customView.findViewById(R.id.backImg);
		View menuView = customView.findViewById(R.id.menuImg);
		cityText = (TextView) customView.findViewById(R.id.cityText);
		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HolidayActivity.this.finish();
			}
		});
		menuView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Expects this activity to run inside a MainActivity parent; any other parent
				// makes this cast fail.
				MainActivity ma = (MainActivity) getParent();
				ma.toggle();
			}
		});
		indexButton = (Button) findViewById(R.id.indexButton);
		holidayButton = (Button) findViewById(R.id.holidayButton);
		routeButton = (Button) findViewById(R.id.routeButton);
		indexButton.setOnClickListener(tabClickListener);
		holidayButton.setOnClickListener(tabClickListener);
		routeButton.setOnClickListener(tabClickListener);
		firstGuide = findViewById(R.id.firstGuide);
		firstGuide.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				firstGuide.setVisibility(View.GONE);
			}
		});

		// The flag defaults to true, so the guide appears on the first launch and the stored false
		// hides it on every later one.
		isFirst = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("holidayIsFirst", true);
		S.p("isFirst is:" + isFirst);
		if (isFirst) {
			firstGuide.setVisibility(View.VISIBLE);
			SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this).edit();
			edit.putBoolean("holidayIsFirst", false);
			edit.commit();
			if (isFirst) {
				firstGuide.setVisibility(View.VISIBLE);
			} else {
				firstGuide.setVisibility(View.GONE);
			}
		}

		// Runs the first tab switch, which creates and adds the index fragment.
		selectTab(indexButton);
	}

	@Override
	public void onResume() {
		super.onResume();
		String outsetCity = PreferenceManager.getDefaultSharedPreferences(this).getString("outsetCity", null);
		// The manually chosen city wins; the GPS-derived one is used only when it is null or
		// empty.
		if (StringUtils.equalsNullOrEmpty(outsetCity)) {
			outsetCity = PreferenceManager.getDefaultSharedPreferences(this).getString("gpsOutsetCity", null);
		}
		// With neither city set the label keeps its previous text; for "Beijing" it reads
		// "Beijing出发".
		if (null != outsetCity && !StringUtils.equalsNullOrEmpty(outsetCity)) {
			cityText.setText(outsetCity + "出发");
		}
		// Paired with the matching call in onStop using the same code.
		M.eb(this, "F001");
	}

	@Override
	public void onStop() {
		super.onStop();
		M.ee(this, "F001");
	}
}

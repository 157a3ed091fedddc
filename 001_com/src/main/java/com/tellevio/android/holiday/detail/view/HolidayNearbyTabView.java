/*
 * Builds a horizontally scrolling row of tabs from a list of CrumbInfoModel.Info and highlights
 * one of them. setTabs rebuilds every tab view inside the HorizontalScrollView, stores each tab's
 * name, underline and icon views as tags, and selects tab 0. selectTab then reads those tags to
 * recolour the text, show the underline and swap icons from the two keyword maps. Clicks go
 * through clickListener, and setListener stores the OnTabClick callback.
 */
package com.tellevio.android.holiday.detail.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HolidayNearbyTabView extends LinearLayout {

	private Context context;
	ArrayList<View> tabViews = new ArrayList<View>();
	private HorizontalScrollView scrollView;
	/**
	 * Both maps are keyed by the tab keyword text and must hold the same keys, because selectTab
	 * looks each keyword up in whichever map matches the tab's state.
	 */
	private Map<String, Integer> checkedIcons, uncheckedIcons;
	/**
	 * Kept parallel to tabViews, so index i in both lists refers to the same tab.
	 */
	List<CrumbInfoModel.Info> tabInfos;
	private int screenWidth;
	private int tabWidth;
	OnClickListener clickListener = new TabClickListener(this);
	OnTabClick listener;

	public HolidayNearbyTabView(Context context) {
		super(context);
		if (ClassVerifier.enabled) {
			System.out.println(AntilazyLoad.class);
		}
		initView(context);
	}

	public HolidayNearbyTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		View scrollViewLayout = LayoutInflater.from(context).inflate(
				R.layout.multi_product_view, this);
		scrollView = (HorizontalScrollView) scrollViewLayout
				.findViewById(R.id.multi_product_layout);
		scrollView.setPadding(0, 0, 0, 0);
		checkedIcons = new HashMap<String, Integer>();
		checkedIcons.put("亲子游", R.drawable.family_check);
		checkedIcons.put("跟团游", R.drawable.follow_tour_check);
		checkedIcons.put("度假酒店", R.drawable.hotel_check);
		checkedIcons.put("酒+景", R.drawable.hotel_scene_check);
		checkedIcons.put("热门活动", R.drawable.hot_act_check);
		checkedIcons.put("特卖会", R.drawable.groupon_check);
		uncheckedIcons = new HashMap<String, Integer>();
		uncheckedIcons.put("亲子游", R.drawable.family_uncheck);
		uncheckedIcons.put("跟团游", R.drawable.follow_tour_uncheck);
		uncheckedIcons.put("度假酒店", R.drawable.hotel_uncheck);
		uncheckedIcons.put("酒+景", R.drawable.hotel_scene_uncheck);
		uncheckedIcons.put("热门活动", R.drawable.hot_act_uncheck);
		uncheckedIcons.put("特卖会", R.drawable.groupon_uncheck);
	}

	/**
	 * Calling this again discards the previous tabs; the list is kept so that selectTab can read
	 * keywords by index.
	 */
	public void setTabs(boolean hasicon, List<CrumbInfoModel.Info> tabs) {
		tabInfos = tabs;
		tabViews.clear();
		scrollView.removeAllViews();
		LinearLayout protabLayout = new LinearLayout(context);
		protabLayout.setOrientation(LinearLayout.HORIZONTAL);
		protabLayout.setGravity(Gravity.CENTER);
		scrollView.addView(protabLayout, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		screenWidth = DisplayUtils.getScreenWidth((Activity) context);
		int size = tabs.size();
		// Up to four tabs share the screen width equally, e.g. 1080 / 3 = 360 px each; five or
		// more tabs get two-ninths of it, 240 px on a 1080 px screen, so the row overflows and
		// scrolls.
		if (size <= 4) {
			tabWidth = screenWidth / size;
		} else {
			tabWidth = screenWidth * 2 / 9;
		}
		for (int i = 0; i < size; i++) {
			View tabView = LayoutInflater.from(context).inflate(
					R.layout.holiday_nearby_tab_view, null);
			TextView tabName = (TextView) tabView.findViewById(R.id.tab_name);
			ImageView tabLine = (ImageView) tabView.findViewById(R.id.tab_line);
			ImageView tabIcon = (ImageView) tabView.findViewById(R.id.tab_icon);
			if (hasicon) {
				tabIcon.setVisibility(View.VISIBLE);
			} else {
				tabIcon.setVisibility(View.GONE);
			}
			protabLayout.addView(tabView, tabWidth, LayoutParams.WRAP_CONTENT);
			// The three child views are stored under fixed tag ids so that selectTab can restyle
			// them without searching the tab view.
			tabView.setTag(R.id.first_tag, tabName);
			tabView.setTag(R.id.second_tag, tabLine);
			tabView.setTag(R.id.third_tag, tabIcon);
			tabName.setText(tabs.get(i).getKeyword());
			tabView.setOnClickListener(clickListener);
			tabViews.add(tabView);
		}
		// A fresh set of tabs always starts with the first tab highlighted.
		selectTab(0);
	}

	/**
	 * The index is not range checked; an index outside the tabs leaves every tab styled as
	 * unselected.
	 */
	public void selectTab(int index) {
		scrollToTab(index);
		for (int i = 0; i < tabViews.size(); i++) {
			TextView tabNameTextView = (TextView) tabViews.get(i).getTag(
					R.id.first_tag);
			ImageView tabLineImageView = (ImageView) tabViews.get(i).getTag(
					R.id.second_tag);
			ImageView tabIconImageView = (ImageView) tabViews.get(i).getTag(
					R.id.third_tag);
			if (index == i) {
				tabNameTextView.setTextColor(this.getResources().getColor(
						R.color.color_d30775));
				tabLineImageView.setVisibility(View.VISIBLE);
				tabLineImageView.setBackgroundColor(this.getResources()
						.getColor(R.color.color_d30775));
				// A null keyword skips the icon change, leaving whatever background the icon
				// already had.
				if (tabInfos.get(i).getKeyword() != null) {
					tabIconImageView.setBackgroundResource(
							checkedIcons.get(tabInfos.get(i).getKeyword()));
				}
			} else {
				tabNameTextView.setTextColor(this.getResources().getColor(
						R.color.color_666666));
				tabLineImageView.setVisibility(View.GONE);
				if (tabInfos.get(i).getKeyword() != null) {
					tabIconImageView.setBackgroundResource(
							uncheckedIcons.get(tabInfos.get(i).getKeyword()));
				}
			}
		}
	}

	public void scrollToTab(int index) {
		LogUtil.debug("smooth " + index);
		// For index 3 with 240 px tabs on a 1080 px screen this gives 2 * 240 - 540 = -60.
		int scrollWidth = (index - 1) * tabWidth - screenWidth / 2;
		// Passes the scroll view's height as the vertical target.
		scrollView.smoothScrollTo(scrollWidth, scrollView.getHeight());
	}

	public void setListener(OnTabClick listener) {
		this.listener = listener;
	}

	public interface OnTabClick {
		public void onClick(int position, String keyword);
	}
}

/*
 * Shows recommendations for the "ZBY" channel city in a CustomPager with destination and hotel tab
 * buttons and a row of dot indicators. onViewCreated binds the views, starts with the destination
 * tab highlighted and calls loadHotData. loadHotData requests both the "TOP_DEST" and
 * "TOP_BRANDED_HOTEL" tag codes from CMS_INFO in one call and passes the reply to HotDataListener.
 * splitIntoPages cuts an item list into pages of six, and showIndicators draws one dot per page.
 */
package com.tellevio.android.holiday.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.base.http.ApiPaths.RequestType;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.ui.viewpager.CustomPager;
import com.alsaria.android.foundation.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门推荐
 */
public class HolidayHotRecommendFragment extends LvmmBaseFragment {
	
	CustomPager topViewPager;
	LinearLayout hotLayout;
	// 目的地按钮
	TextView destinateTab;
	View destinateLine;
	// 酒店按钮
	TextView hotelTab;
	View hotelLine;
	View line;
	LinearLayout indicatorLayout;
	List<List> destinatePages = new ArrayList<List>();
	List<List> hotelPages = new ArrayList<List>();
	boolean hotelSelected = false;
	private CitySelectedModel cityModel;

	public HolidayHotRecommendFragment() {
		super();
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.holiday_hot_recommend_fragment, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The city defaults to the "ZBY" channel city, and setCityModel can replace it later.
		cityModel = com.alsaria.base.util.LocationUtils.getChannelCity(getActivity(), "ZBY");
		hotLayout = (LinearLayout) view.findViewById(R.id.hot_layout);
		indicatorLayout = (LinearLayout) view.findViewById(R.id.indicator_viewpager);
		topViewPager = (CustomPager) view.findViewById(R.id.top_viewpager);
		// An offscreen limit of four matches the at most four pages that splitIntoPages builds.
		topViewPager.setOffscreenPageLimit(4);
		topViewPager.setVisibility(View.VISIBLE);
		topViewPager.addOnPageChangeListener(new HotPageChangeListener(this));
		destinateTab = (TextView) view.findViewById(R.id.destinate);
		destinateTab.setOnClickListener(new DestinateTabClickListener(this));
		hotelTab = (TextView) view.findViewById(R.id.hotel);
		hotelTab.setOnClickListener(new HotelTabClickListener(this));
		
		// In the starting state, the destination tab is coloured and its underline shown, while
		// the hotel underline is hidden.
		destinateTab.setTextColor(getResources().getColor(R.color.color_d30775));
		destinateLine = view.findViewById(R.id.destinate_line);
		destinateLine.setVisibility(View.VISIBLE);
		hotelLine = view.findViewById(R.id.hotel_line);
		hotelLine.setVisibility(View.GONE);
		line = view.findViewById(R.id.line);
		loadHotData();
	}
	
	/**
	 * loadHotData touches topViewPager and hotLayout, so this method must only be called after
	 * onViewCreated has bound them.
	 */
	public void setCityModel(CitySelectedModel cityModel) {
		this.cityModel = cityModel;
		loadHotData();
	}
	
	/**
     * 请求热门数据
     */
    public void loadHotData(){
    	// Each load moves the pager back to its first page and hides the section before the
    	// request is sent.
    	topViewPager.setCurrentItem(0);
		hotLayout.setVisibility(View.GONE);
		RequestParams params = new RequestParams();
		params.put("channelCode", "ZBY");
		params.put("tagCodes", "TOP_DEST,TOP_BRANDED_HOTEL");
		params.put("stationCode", cityModel.getStationCode());
		RequestManager.request(getActivity(), RequestType.CMS_INFO, params, new HotDataListener(this));
	}
	
	private void showIndicators(List<List> adPages) {
		// Old dots are cleared first so repeated calls don't stack them. With zero or one page, no
		// dots are drawn.
		indicatorLayout.removeAllViews();
		int size = adPages.size();
		if (size > 1) {
			for (int i = 0; i < size; i++) {
				ImageView imageIndicator = new ImageView(getActivity());
				imageIndicator.setScaleType(ImageView.ScaleType.FIT_XY);
				if (i == 0) {
					// The first dot gets a different drawable from the rest, marking page 0, which
					// loadHotData selects.
					DisplayUtils.setBackground(imageIndicator, getResources().getDrawable(R.drawable.dot_d30775_7dp));
				} else {
					DisplayUtils.setBackground(imageIndicator, getResources().getDrawable(R.drawable.dot_e9e9e9_7dp));
				}
				indicatorLayout.addView(imageIndicator, buildIndicatorParams());
			}
		}

	}
	private LinearLayout.LayoutParams buildIndicatorParams() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		// These margins are set in pixels, not dp.
		params.leftMargin = 5;
		params.rightMargin = 5;
		params.topMargin = 5;
		params.bottomMargin = 5;
		return params;
	}
	
	private List<List> splitIntoPages(List<CrumbInfoModel.Info> data) {
		List<CrumbInfoModel.Info> page1 = new ArrayList<CrumbInfoModel.Info>();
		List<CrumbInfoModel.Info> page2 = new ArrayList<CrumbInfoModel.Info>();
		List<CrumbInfoModel.Info> page3 = new ArrayList<CrumbInfoModel.Info>();
		List<CrumbInfoModel.Info> page4 = new ArrayList<CrumbInfoModel.Info>();
		for (int i = 0; i < data.size(); i++) {
			// For example, with 14 items, i / 6 places indices 0 to 5 in page1, 6 to 11 in page2,
			// and 12 to 13 in page3. Indices from 24 on match no case and are left out.
			switch (i / 6) {
			case 0:
			    page1.add(data.get(i));
			    break;
			case 1:
			    page2.add(data.get(i));
				break;
			case 2:
			    page3.add(data.get(i));
				break;
			case 3:
			    page4.add(data.get(i));
				break;
			}
		}
		List<List> pages = new ArrayList<List>();
		// page1 is always added, so an empty list still yields one empty page.
		pages.add(page1);
		// Each later page is added only when it holds at least one item. For 14 items this gives
		// three pages of 6, 6 and 2.
		if (data.size() > 6) {
			pages.add(page2);
		}
		if (data.size() > 12) {
			pages.add(page3);
		}
		if (data.size() > 18) {
			pages.add(page4);
		}
		return pages;
	}
}

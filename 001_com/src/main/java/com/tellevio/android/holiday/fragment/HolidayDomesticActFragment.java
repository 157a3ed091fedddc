/*
 * Shows up to six domestic activity image tiles for the selected city. onViewCreated hides both
 * tile rows, binds each image to this click handler, reads the stored city and calls loadContent.
 * loadContent hides the page and requests four content tags for the city's station; the response
 * goes to DomesticActCallback, which receives this fragment. A tap tracks the tile's area index
 * and opens that tile's Info.
 */
package com.tellevio.android.holiday.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tellevio.android.R;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.base.http.ApiPaths.RequestType;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.router.WebNavigator;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.LocationUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/** * 首页国内活动Fragment   */

public class HolidayDomesticActFragment extends LvmmBaseFragment implements View.OnClickListener{

    LinearLayout topLayout, bottomLayout;
    ImageView firstImg, secondImg, thirdImg, fourthImg, fifthImg, sixthImg;
    /**
     * One Info per image, in the same order as the six images; onClick passes them on as they
     * stand.
     */
    CrumbInfoModel.Info firstInfo, secondInfo, thirdInfo, fourthInfo,fifthInfo, sixthInfo;
    private CitySelectedModel citySelected;
    /**
     * Measured once in onViewCreated from the activity's display.
     */
    int screenWidth;

	public HolidayDomesticActFragment() {
		super();
		// 按ClassVerifier的开关引用AntilazyLoad
		if (ClassVerifier.preventVerify) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_holiday_domestic_act, container, false);
		return rootView;
	}

	/**
	 * Set in onCreateView; loadContent uses it, so loads need the view to exist.
	 */
	View rootView;
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		topLayout = (LinearLayout) view.findViewById(R.id.domestic_act_top_layout);
		bottomLayout = (LinearLayout) view.findViewById(R.id.domestic_act_bottom_layout);
		topLayout.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);
		screenWidth = DisplayUtils.getScreenWidth(getActivity());
		
		firstImg = (ImageView) view.findViewById(R.id.first_img);
		secondImg = (ImageView) view.findViewById(R.id.second_img);
		thirdImg = (ImageView) view.findViewById(R.id.third_img);
		fourthImg = (ImageView) view.findViewById(R.id.fourth_img);
		fifthImg = (ImageView) view.findViewById(R.id.fifth_img);
		sixthImg = (ImageView) view.findViewById(R.id.sixth_img);
		
		firstImg.setOnClickListener(this);
		secondImg.setOnClickListener(this);
		thirdImg.setOnClickListener(this);
		fourthImg.setOnClickListener(this);
		fifthImg.setOnClickListener(this);
		sixthImg.setOnClickListener(this);
		
		// Uses the same channel code that loadContent sends in its request.
		citySelected = LocationUtils.getSelectedCity(getActivity(), "GNY");
		loadContent();
	}
	
	/**
	 * Replaces the city and reloads at once, so it needs onViewCreated to have run first.
	 */
	public void setCity(CitySelectedModel c) {
		citySelected = c;
		loadContent();
	}
	
	public void loadContent() {
		// Hidden at the start of every load, including reloads from setCity, so tiles for the
		// previous city are not left showing.
		rootView.setVisibility(View.GONE);
		topLayout.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);
		RequestParams params = new RequestParams();
		params.put("channelCode", "GNY");
		params.put("tagCodes", "SY_HDTJ5,SY_HDTJ6,SY_HDTJ7,SY_HDTJ8");
		// citySelected must be set here, because getStationCode is called on it directly.
		params.put("stationCode", citySelected.getStationCode());
		RequestManager.request(getActivity(), RequestType.CMS_INFO, params, new DomesticActCallback(this));
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.first_img:
			// Index "001" to "006" and source "GNY0121" to "GNY0126" follow the image order.
			openCrumbInfo("-国内游C区-", "001", firstInfo, "GNY0121");
			break;
		case R.id.second_img:
			openCrumbInfo("-国内游C区-", "002", secondInfo, "GNY0122");
			break;
		case R.id.third_img:
			openCrumbInfo("-国内游C区-", "003", thirdInfo, "GNY0123");
			break;
		case R.id.fourth_img:
			openCrumbInfo("-国内游C区-", "004", fourthInfo, "GNY0124");
			break;
		case R.id.fifth_img:
			openCrumbInfo("-国内游C区-", "005", fifthInfo, "GNY0125");
			break;
		case R.id.sixth_img:
			openCrumbInfo("-国内游C区-", "006", sixthInfo, "GNY0126");
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	/**
	 * Tracks the tap under the area and index, then opens the Info with the given source and the
	 * "from_domestic" tag.
	 */
	private void openCrumbInfo(String area, String index, CrumbInfoModel.Info info, String from){
		EventTracker.trackAreaClick(getActivity(), CmViews.INBOUNDLINE_INDEXAREAS_BTNEID,area,index);
		WebNavigator.open(getActivity(), info,from,"from_domestic");
	}
}

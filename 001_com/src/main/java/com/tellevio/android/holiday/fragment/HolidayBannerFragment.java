/*
 * Shows one channel's banner carousel filled from the CMS. onCreateView inflates the banner and
 * reads channelCode and tagCode from the arguments. It then picks a banner code and ratio for the
 * channel and starts the first load. loadBanners hides the banner, requests infos for the selected
 * city and hands the reply to a BannerInfoCallback built with this fragment. showBanners wraps
 * each info in a BannerItem and shows the banner only when at least one info exists. Auto-scroll
 * starts in onResume and stops in onStop.
 */
package com.tellevio.android.holiday.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellevio.android.R;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.http.Urls.RequestType;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.LocationUtils;
import com.alsaria.base.view.banner.BannerEntry;
import com.alsaria.base.view.banner.BannerView;
import com.alsaria.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个频道的广告栏
 * 
 */
public class HolidayBannerFragment extends LvmmBaseFragment {
	/**
	 * Set only for channels GNY, CJY and ZBY, and stays null for any other channel code.
	 */
	String bannerCode;
	private BannerView banner;
	private String channelCode;
	private String tagCode;
	private CitySelectedModel city;

	public HolidayBannerFragment() {
		super();
		if (ClassVerifier.enabled) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent and cast straight to BannerView, so the layout's root must be a
		// BannerView.
		banner = (BannerView) inflater.inflate(R.layout.fragment_holiday_nearby, null);
		initView2(banner);
		loadBanners();
		return banner;
	}

	private void initView2(View rootView) {
		if(getArguments() != null){
			this.channelCode = getArguments().getString("channelCode"); 
			this.tagCode = getArguments().getString("tagCode"); 
		}
		// If the root itself has id banner_view, findViewById returns that same view, because a
		// view checks its own id first.
		banner = (BannerView) rootView.findViewById(R.id.banner_view);
		LogUtil.debug("initView() channelCode:" + this.channelCode+",,tagCode:"+tagCode);
		// An unknown or missing channel code leaves bannerCode null and the ratio unchanged.
		if("GNY".equals(this.channelCode)){
			bannerCode = "GN011";
			banner.setRatio(0.40625f);
		}else if("CJY".equals(this.channelCode)){
			bannerCode = "CJY011";
			banner.setRatio(0.2415459f);
		}else if("ZBY".equals(this.channelCode)){
			bannerCode = "N001";
			banner.setRatio(0.40625f);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The null check covers a resume that happens before onCreateView has set the banner.
		if(banner != null){
			banner.startAutoScroll();
		}
	}

	/**
	 * 切换城市
	 * 
	 * @param citySelectedModel
	 */
	public void updateCity(CitySelectedModel citySelectedModel) {
		// loadBanners overwrites this value right away with the selected city it reads again for
		// channelCode.
		this.city = citySelectedModel;
		loadBanners();
	}

	public void loadBanners() {
		Log.d("HolidayBannerFragment","run");
		// Hidden for every request. showBanners makes it visible again only when infos arrive.
		banner.setVisibility(View.GONE);

		// channelCode must be set, because the station code comes from the city looked up for it.
		this.city = LocationUtils.getSelectedCity(getActivity(), this.channelCode);

		RequestParams params = new RequestParams();
		params.put("channelCode", this.channelCode);
		params.put("tagCodes", this.tagCode);
		params.put("stationCode", this.city.getStationCode());

		RequestManager.load(getActivity(), RequestType.CMS_INFO, params, new BannerInfoCallback(this));
	}
	/**
	 * 显示广告
	 * @param datas
	 */
	private void showBanners(CrumbInfoModel.Datas datas) {
		List<CrumbInfoModel.Info> roundPicInfoList = datas.getInfos();
		// A null or empty list leaves the banner hidden, and setBanners is not called, so its
		// earlier entries stay in place.
		if (roundPicInfoList != null && roundPicInfoList.size() != 0) {
			banner.setVisibility(View.VISIBLE);
			List<BannerEntry> bannerItems = new ArrayList<BannerEntry>();
			for (CrumbInfoModel.Info roundPicInfo : roundPicInfoList) {
				BannerItem item = new BannerItem(this, roundPicInfo);
				bannerItems.add(item);
			}
			banner.setBanners(bannerItems);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Scrolling stops while the fragment is stopped, and onResume starts it again.
		if(banner != null){
			banner.stopAutoScroll();
		}
	}

}

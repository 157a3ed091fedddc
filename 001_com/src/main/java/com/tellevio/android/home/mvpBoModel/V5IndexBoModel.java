/*
 * Builds and sends the home page's network requests and turns module replies into models for
 * V5IndexPresenter. The selected city is set first, then each tag goes through buildRequestParams
 * into requestData, which picks an endpoint and hands the reply to ModuleDataCallback. parseResult
 * parses reply JSON and passes the models on to the presenter. Station, boot ad and TJ requests
 * use their own callbacks, and a static string map reached through getCache is shared by all
 * instances.
 */
package com.tellevio.android.home.mvpBoModel;

import android.content.Context;

import com.tellevio.android.LvmmApplication;
import com.tellevio.android.groupon.model.SpecialSecKillModel;
import com.tellevio.android.home.fragment.V5IndextFragment;
import com.tellevio.android.home.listener.mvplinstener.IBoModel;
import com.tellevio.android.home.mvpUiView.V5IndexUiView;
import com.tellevio.android.home.presenter.V5IndexPresenter;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.base.http.ApiEndpoints;
import com.alsaria.base.http.ApiRequest;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.LocationUtil;
import com.alsaria.networksdk.RequestParams;
import com.tellevio.android.Utils.JsonUtil;

import java.util.HashMap;

public class V5IndexBoModel implements IBoModel {
	Context context;
	V5IndextFragment fragment;
	V5IndexPresenter presenter;
	V5IndexUiView uiView;
	HashMap<String, RequestParams> requestParams;

	private CitySelectedModel citySelected;
	/**
	 * Set to true when a station request starts.
	 */
	boolean pending;// 正在初始站点

	public V5IndexBoModel(Context context, V5IndextFragment fragment,
			V5IndexPresenter presenter) {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
		this.context = context;
		this.fragment = fragment;
		this.presenter = presenter;
		this.uiView = (V5IndexUiView) presenter.getUiView();

		requestParams = new HashMap<>();
		// Each new instance replaces the shared static map with an empty one.
		cache = new HashMap<>();
	}

	public void setCitySelected(CitySelectedModel citySelected) {
		this.citySelected = citySelected;
	}

	/**
	 * The first four tags match as exact strings, FGSY matches as a substring, and any other tag
	 * gets empty params. A null city falls back to the stored selection first, because every
	 * builder reads it.
	 */
	public RequestParams buildRequestParams(String tag) {
		if (citySelected == null) {
			citySelected = LocationUtil.getSelectedCity(LvmmApplication.getInstance());
		}
		if ("NSY_BANNER7".equals(tag)) {
			return buildBannerParams();
		} else if ("NSY_XLDH,NSY_NBA_76,NSY_ICON_763,LVMMTT,NSY_DC,NSY_SYDC2L,NSY_SYDC4L,RMTJ_2L,RMTJ_BIG,RMTJ_SMALL,RMTJ_LIST,TMTJ,RMMD_WORD,RMMD_PHOTO,RIGHT_SAD,LVMMGG".equals(tag)) {
			return buildTagParams();
		} else if ("NSY_MS".equals(tag)) {
			return buildSeckillParams();
		} else if ("O2OSTORE".equals(tag)) {
			return buildO2oParams();
		} else if (tag.contains("FGSY")){
			return buildFgsyParams();
		} else {
			return new RequestParams();
		}
	}

	private RequestParams buildBannerParams(){
		RequestParams params = new RequestParams();
		params.put("channelCode", "NSY");
		params.put("tagCodes", "NSY_BANNER7");
		params.put("stationCode", citySelected.getStationCode());
		return params;
	}

	private RequestParams buildFgsyParams(){
		RequestParams params = new RequestParams();
		params.put("channelCode", "FGSY");
		params.put("stationCode", citySelected.getStationCode());
		return params;
	}

	private RequestParams buildTagParams(){
		RequestParams params = new RequestParams();
		params.put("channelCode", "NSY");
		params.put("tagCodes", "NSY_XLDH,NSY_NBA_76,NSY_ICON_763,LVMMTT,NSY_DC,NSY_SYDC2L,NSY_SYDC4L,RMTJ_2L,RMTJ_BIG,RMTJ_SMALL,RMTJ_LIST,TMTJ,RMMD_WORD,RMMD_PHOTO,RIGHT_SAD,LVMMGG");
		params.put("stationCode", citySelected.getStationCode());
		return params;
	}

	private RequestParams buildSeckillParams(){
		RequestParams params = new RequestParams();
		// Always asks for the first page of 10 type-1 seckill items for the selected station.
		params.put("page", 1);// 第几页
		params.put("pageSize", 10);// 一页显示的个数
		params.put("stationName", citySelected.getStationName());
		params.put("stationCode", citySelected.getStationCode());
		params.put("seckillType", 1);// 秒杀
		return params;
	}

	private RequestParams buildO2oParams(){
		RequestParams params = new RequestParams();
		params.put("tagCodes", "O2OSTORE");// o2o商户标签
		params.put("cityName", citySelected.getName());
		return params;
	}

	/**
	 * 首页、秒杀、o2o门店
	 */
	final void parseResult(String params, boolean isSeckill) {
		// For seckill, showData gets the parsed model even when it is null, and the list is shown
		// only when the model, its data and its dataInfos are all present. Other replies parse as
		// CrumbInfoModel and show their datas when non-null.
		if (isSeckill) {
			SpecialSecKillModel specialSecKillModel = JsonUtil.fromJson(params, SpecialSecKillModel.class);
			
			presenter.showData(specialSecKillModel);
			
			if(specialSecKillModel!=null&&specialSecKillModel.getData()!=null&&specialSecKillModel.getData().getDataInfos()!=null){
				presenter.showList(specialSecKillModel.getData().getDataInfos());
			}
		} else {
			CrumbInfoModel crumbInfoModel = JsonUtil.fromJson(params, CrumbInfoModel.class);
			if (crumbInfoModel != null && crumbInfoModel.getDatas() != null) {
				presenter.showList(crumbInfoModel.getDatas());
			}
		}
	}

	public void requestBootAd() {
		ApiRequest.requestWithCache(context, ApiEndpoints.ApiEndpoint.CMS_BOOT_AD, new RequestParams(), new BootAdCallback(this));
	}

	public void requestStation(final String name,final boolean isFirstLocation) {
		
		pending = true;
		
		LocationUtil.loadStation(context, name, "ROOT", isFirstLocation, new StationCallback(this, name));
		
	}

	/**
	 * 请求各个模块数据
	 */
	public void requestData(RequestParams params) {
		ApiEndpoints.ApiEndpoint endpoint = ApiEndpoints.ApiEndpoint.CMS_INFO;
		// The endpoint is chosen by searching the params' text: only seckill params carry
		// "seckillType" and only O2O params carry "O2OSTORE", so banner, tag and FGSY requests
		// keep CMS_INFO.
		if (params.toString().contains("seckillType")) {
			endpoint = ApiEndpoints.ApiEndpoint.HOME_SECKILL_LIST;
		} else if (params.toString().contains("O2OSTORE")) {
			endpoint = ApiEndpoints.ApiEndpoint.CMS_O2O_STORE;
		}
		
		ApiRequest.requestData(context, endpoint, params, new ModuleDataCallback(this, params, endpoint));
	}

	public void requestTjData() {
		RequestParams params = new RequestParams();
		params.put("stationCode", LocationUtil
				.getSelectedCity(LvmmApplication.getInstance()).getStationCode());
		params.put("channelCode", "TJ");

		// The key is built before checkVersion is added, so it holds only the station and channel
		// params.
		final String key = String.format("%s&%s", ApiEndpoints.ApiEndpoint.CMS_INFO.getPath(),
				params.toString());

		params.put("checkVersion", "true");
		ApiRequest.requestWithCache(context, ApiEndpoints.ApiEndpoint.CMS_INFO, params, new TjDataCallback(this, key));
	}

	public static HashMap<String, String> getCache() {
		// Creates the map when absent and returns the single instance held by the class.
		if (cache == null) {
			cache = new HashMap<>();
		}
		return cache;
	}
	static HashMap<String, String> cache;
}

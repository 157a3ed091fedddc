/*
 * Shows a four-column grid of themed entries loaded from CMS, using the channel code and tag code
 * from the arguments. The request runs in onViewCreated and again on setCity, and a
 * ThemeCmsCallback holding this fragment receives the response.
 */
package com.tellevio.android.holiday.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellevio.android.R;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.util.LocationUtils;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.util.LogUtil;

public class HolidayThemeFragment extends LvmmBaseFragment {
	private CitySelectedModel city;
	private String fromWhere,tagCodes;
	String channelCode;
	
	View rootView;
	WrapHeightGridView gridView;
	/**
	 * Defaults to 7 and is lowered to 3 for channel "CJY" before the first load.
	 */
	int itemLimit = 7;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.holiday_hot_grid_view, container, false);
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		gridView = (WrapHeightGridView) view.findViewById(R.id.hot_key_gridview);
		gridView.setNumColumns(4);
		// Without arguments, channelCode, tagCodes and fromWhere stay null and are sent that way.
		if(null != getArguments()){
			channelCode = getArguments().getString("channelCode");
			tagCodes = getArguments().getString("tagCode");
			fromWhere = getArguments().getString("fromwhere");
		}
		LogUtil.print("onViewCreated() fromWhere:"+fromWhere);
		if("CJY".equals(channelCode)){
			itemLimit = 3;
		}
		loadContent();
	}

	public void setCity(CitySelectedModel city){
		this.city = city;
		loadContent();
	}
	
	public void loadContent(){
		// The whole grid view is hidden at the start of each request.
		rootView.setVisibility(View.GONE);	
		// Re-reads the city for channelCode on every call, so the request always uses that stored
		// channel city, including right after setCity.
		city = LocationUtils.getChannelCity(getActivity(), channelCode);
		
		RequestParams params = new RequestParams();
		params.put("channelCode", channelCode);
		params.put("tagCodes", tagCodes);
		params.put("stationCode", city.getStationCode());
		RequestManager.sendRequest(getActivity(), ApiPaths.RequestType.CMS_INFO, params, new ThemeCmsCallback(this));
	}
}

/*
 * Builds and sends two search requests with the Context given at construction, and hands each
 * reply to a callback object that also receives this util. The CMS request goes out as a GET with
 * the caller's channel and tag codes plus the station code of the current location. The hot-search
 * request goes out as a POST and pairs the keyword with the departure city stored in shared
 * preferences.
 */
package com.tellevio.android.search.util;

import android.content.Context;
import android.widget.TextView;

import com.tellevio.android.LvmmApplication;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.util.LocationUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;

public class IndexSearchRequestUtil {
	Context context;
	
	public IndexSearchRequestUtil(Context context){
		this.context = context;
	}
	
	/**
	 * @param channelCode
	 * @param tagCodes
	 * @param view
	 */
	public void requestCmsInfo(final String channelCode, final String tagCodes, final TextView view){
		RequestParams param = new RequestParams();
		param.put("channelCode", channelCode);
		param.put("tagCodes", tagCodes);
		// The station is looked up through the application instance, not through the Context held
		// here.
		param.put("stationCode", LocationUtils.getStation(LvmmApplication.getInstance()).getStationCode());
		RequestManager.get(context, ApiPaths.RequestType.CMS_INFO, param, new CmsInfoCallback(this, view));
	}
	
	public void requestHotSearch(final String keyword){
		// Both departure values are read again on each call, so a city changed in preferences
		// applies to the next request.
		final String fromDestName = SharedPrefsUtil.getString(context, "outsetCity");
		final String fromDestId = SharedPrefsUtil.getString(context, "outsetCityDestId");
		
		RequestParams p = new RequestParams();
		p.put("keyword", keyword);
		p.put("fromDest", fromDestName);
		p.put("fromDestId", fromDestId);
		RequestManager.post(context, ApiPaths.RequestType.HOME_DEFAULT_SEARCH, p, new HotSearchCallback(this,keyword));
	}
}

/*
 * Supplies the app side of the network-statistics client by overriding two NSAbstractClient hooks.
 * collectData gathers operator, network type, device id, client version and location into a
 * Bundle, and insertData uploads a content string to the APP_NET_STAT endpoint as the "data"
 * parameter.
 */
package com.alsaria.base.ns;

import android.content.Context;
import android.os.Bundle;
import android.os.Process;
import android.os.RemoteException;

import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.networkstatistic.NSAbstractClient;
import com.alsaria.android.networkstatistic.internal.NSLog;
import com.alsaria.base.http.DeviceInfo;
import com.alsaria.base.http.LvmmApi;
import com.alsaria.base.http.LvmmRequestCallBack;
import com.alsaria.base.http.Urls;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.LocationHelper;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.base.bean.LocationInfoModel;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;

/** 流量统计 */
public class RealNSClient extends NSAbstractClient {

	public RealNSClient(Context context) {
		super(context);
		if (ClassVerifier.enabled) {
		}
	}

	@Override
	public boolean insertData(String content) {
		// The tracer records the upload's outcome from inside the two callbacks.
		final NSLog.Tracer logInfo = new NSLog.Tracer("ns.lib.client", "networkTransfer");
		
		RequestParams params = new RequestParams();
		params.put("data", content);

		LogUtil.debug("ns.lib.client", "networkTransfer thread:"+Thread.currentThread().getName()+" pid:"+Process.myPid());
		// A one-element array lets the anonymous callback write the outcome, since inner classes
		// can capture only effectively final locals.
		final boolean[] success = new boolean[]{false};
		LvmmApi.request(context, Urls.UrlEnum.APP_NET_STAT, params, new LvmmRequestCallBack<BaseModel>(false) {
			@Override
			public void onError(Throwable t) {
				logInfo.logError(this, "error: " + t.getMessage());
			}

			@Override
			protected void onSuccess(BaseModel obj) {
				logInfo.logSuccess(this, obj.getMessage());
				success[0] = obj.getCode() == 1;
			}
		});
		
		// Returns whatever success[0] holds when request returns; it is false unless onSuccess has
		// already run with a reply code of 1.
		return success[0];
	}

	@Override
	public Bundle collectData() throws RemoteException {
		Bundle data = new Bundle();
		data.putString("net_operator", NetworkUtils.getOperator(context));
		data.putString("net_type", NetworkUtils.getNetworkType(context));
		data.putString("imei", DisplayUtils.getImei(context));
		data.putString("client_version", DeviceInfo.getClientVersion(context));
		
		LocationInfoModel location = LocationHelper.getLocation(context);
		// For locations marked location_out, the province key carries the country instead;
		// latitude and longitude are stored either way.
		if ("location_out".equals(location.inOrOut)) {
			data.putString("province", location.country);
		} else {
			data.putString("province", location.province);
		}
		data.putDouble("latitude",location.latitude);
		data.putDouble("longitude",location.longitude);
		return data;
	}
}

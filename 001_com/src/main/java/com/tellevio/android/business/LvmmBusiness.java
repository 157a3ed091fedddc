/*
 * Static helpers that route legacy callers onto LvmmApi. The request variants send GET by enum or
 * URL, the post variants send POST, and any plain AsyncHttpResponseHandler is first wrapped in an
 * HttpCallback adapter. prepare and onActivityDestroyed cancel the requests tied to a context. The
 * class also reads the stored location and selected cities from LocationStore, copying the
 * location into this package's own model. It keeps search history as one comma-joined string in
 * shared preferences.
 */
package com.tellevio.android.business;

import android.app.Activity;
import android.content.Context;

import com.alsaria.android.foundation.bean.CitySelectedModel;
import com.alsaria.android.foundation.location.LocationStore;
import com.tellevio.android.baidu.LocationInfoModel;
import com.tellevio.android.base.http.HttpCallback;
import com.tellevio.android.base.http.LvmmApi;
import com.tellevio.android.base.http.Urls.UrlEnum;
import com.tellevio.android.sharedprefences.SharedPrefencesHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

import java.util.List;
import java.util.Map;

/**
 * 老版本页面的业务入口：请求都经 LvmmApi 发出（公共参数、签名、验证码），位置与城市取自本地存储
 */
public class LvmmBusiness {

	// ///////////// 请求 ///////////////////

	public static void request(Context context, UrlEnum url, RequestParams params, AsyncHttpResponseHandler handler) {
		// Sends a GET to the URL configured for the enum, with the handler adapted by asCallback.
		LvmmApi.getByEnum(context, url, params, asCallback(handler));
	}

	public static void request(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
		LvmmApi.getByUrl(context, url, params, asCallback(handler));
	}

	/**
	 * The aliases that follow add nothing: each passes its arguments unchanged to request. Any
	 * change in behaviour therefore belongs in request.
	 */
	public static void sendRequest(Context context, UrlEnum url, RequestParams params, AsyncHttpResponseHandler handler) {
		request(context, url, params, handler);
	}

	public static void sendRequest(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
		request(context, url, params, handler);
	}

	public static void requestByUrl(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
		request(context, url, params, handler);
	}

	public static void requestUrl(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
		request(context, url, params, handler);
	}

	public static void fetch(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
		request(context, url, params, handler);
	}

	/**
	 * intercept 为 false 时负数 code 也交给回调，不弹提示
	 */
	public static void sendRequestWithOption(Context context, String url, RequestParams params, boolean intercept,
			AsyncHttpResponseHandler handler) {
		HttpCallback callback = asCallback(handler);
		// asCallback returns null for a null handler, so the flag is only set when there is a
		// callback to hold it.
		if (callback != null) {
			callback.setIntercept(intercept);
		}
		LvmmApi.getByUrl(context, url, params, callback);
	}

	/**
	 * 发新请求前取消该页面还在进行的请求，只留最新一次的结果
	 */
	public static void prepare(Context context) {
		LvmmApi.cancelRequests(context);
	}

	public static void sendPreparedRequest(Context context, String url, RequestParams params,
			AsyncHttpResponseHandler handler) {
		// This sends a POST and cancels nothing itself. It is the earlier prepare call that drops
		// older requests.
		LvmmApi.postByUrl(context, url, params, asCallback(handler));
	}

	public static void post(Context context, UrlEnum url, RequestParams params, AsyncHttpResponseHandler handler) {
		LvmmApi.postByEnum(context, url, params, asCallback(handler));
	}

	/**
	 * 页面销毁时取消它发出的请求
	 */
	public static void onActivityDestroyed(Activity activity) {
		LvmmApi.cancelRequests(activity);
	}

	private static HttpCallback asCallback(final AsyncHttpResponseHandler handler) {
		// An HttpCallback passes through unchanged and null stays null. Only other handlers get
		// the adapter.
		if (handler == null || handler instanceof HttpCallback) {
			return (HttpCallback) handler;
		}
		return new HttpCallback() {
			@Override
			public void onSuccess(String response) {
				// HttpCallback delivers only the body text. The old handler therefore sees status
				// 200, no headers, and the text's bytes.
				handler.onSuccess(200, new Header[0], response.getBytes());
			}

			@Override
			public void onFailure(int statusCode, Throwable error) {
				// Failures keep the status and the error but carry no headers and no body.
				handler.onFailure(statusCode, new Header[0], null, error);
			}
		};
	}

	// ///////////// 位置与城市 ///////////////////

	public static LocationInfoModel getLocationInfo(Context context) {
		return getLocationInfo(context, true);
	}

	/**
	 * 最近一次定位的结果；useDefault 为 true 时没有定位过也给出默认城市
	 */
	public static LocationInfoModel getLocationInfo(Context context, boolean useDefault) {
		// The stored bean is the foundation library's type. The copy below rebuilds this package's
		// LocationInfoModel field by field, so a field added to the model must also be copied
		// here.
		com.alsaria.android.foundation.bean.LocationInfoModel stored = LocationStore.loadLocation(context, useDefault);
		if (stored == null) {
			// When the store returns nothing, null is returned rather than an empty model, so
			// callers must check for it.
			return null;
		}
		LocationInfoModel model = new LocationInfoModel();
		model.address = stored.address;
		model.province = stored.province;
		model.city = stored.city;
		model.district = stored.district;
		model.longitude = stored.longitude;
		model.latitude = stored.latitude;
		model.last_city = stored.last_city;
		model.satellitesNum = stored.satellitesNum;
		model.speed = stored.speed;
		model.accuracy = stored.accuracy;
		model.direction = stored.direction;
		return model;
	}

	public static LocationInfoModel getLocation(Context context) {
		return getLocationInfo(context);
	}

	public static LocationInfoModel getLastLocationInfo(Context context) {
		return getLocationInfo(context);
	}

	public static CitySelectedModel getSelectedCity(Context context) {
		// Returns the city chosen at the root level, as opposed to the per-type choice read by the
		// overload below.
		return LocationStore.loadRootCitySelection(context);
	}

	/**
	 * @param type ROOT、TICKET、CJY、GNY、ZBY、GTY
	 */
	public static CitySelectedModel getSelectedCity(Context context, String type) {
		return LocationStore.loadCitySelection(context, type);
	}

	// ///////////// 搜索历史 ///////////////////

	/**
	 * 把 name 记到 key 下的搜索历史末尾（逗号分隔，重复的先去掉），最多保留 max 条；读取用 SharedPrefencesHelper.getNameList
	 */
	public static void saveSearchHistory(Context context, int max, String key, String id, String name, String from) {
		if (name == null || name.trim().length() == 0) {
			return;
		}
		// Commas separate entries in the stored string, so any comma inside a name is turned into
		// a space.
		String entry = name.replace(",", " ");
		List<String> names = SharedPrefencesHelper.getNameList(context, key, false);
		// Removing and then appending moves a repeated name to the end, where it becomes the
		// newest entry.
		names.remove(entry);
		names.add(entry);
		// The oldest names are dropped from the front. Example: with max 3 and history a,b,c,
		// saving b gives a,c,b; then saving d gives a,c,b,d, and trimming leaves c,b,d.
		while (names.size() > max) {
			names.remove(0);
		}
		StringBuilder value = new StringBuilder();
		for (String n : names) {
			if (value.length() > 0) {
				value.append(',');
			}
			value.append(n);
		}
		// The whole list is rewritten as one string under key, replacing the previous value.
		SharedPrefencesHelper.saveString(context, key, value.toString());
	}

	// ///////////// 统计 ///////////////////

	/** 页面统计：统计服务不在本程序内，这里只是入口 */
	public static void reportPage(Context context, String pageCode, Map<String, String> params) {
	}

	/** 事件统计：统计服务不在本程序内，这里只是入口 */
	public static void sendEvent(Context context, String eventCode, Map<String, String> params) {
	}

	/** 统计：统计服务不在本程序内，这里只是入口 */
	public static void sendStatistics(Context context, String eventCode, Map<String, String> params) {
	}
}

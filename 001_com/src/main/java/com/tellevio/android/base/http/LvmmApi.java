/*
 * Builds and sends signed HTTP GET and POST requests through one shared AsyncHttpClient, and
 * re-sends them when the server asks for a verification code. Each request method adds common
 * session, device, channel and location parameters through addCommonParams. It then appends an
 * lvkey (plus a postkey for POST) computed by signUrl and signBody, and wraps the caller's
 * HttpCallback in a VerifyingCallback. That wrapper checks each successful response with
 * verificationUrlOf; code -5 with a data.url opens a CreateOrderVerification dialog, whose commit
 * listener adds validateCode to the same params and calls the matching request method again.
 */
package com.tellevio.android.base.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.tellevio.android.R;
import com.tellevio.android.Utils.FileUtil;
import com.alsaria.android.foundation.utils.Logger;
import com.tellevio.android.Utils.MD5;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.baidu.LocationInfoModel;
import com.tellevio.android.base.http.Urls.UrlEnum;
import com.tellevio.android.business.LvmmBusiness;
import com.tellevio.android.listener.CreateOrderVerification;
import com.tellevio.android.sharedprefences.SharedPrefencesHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Random;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpHead;
import org.json.JSONObject;

/**
 * 在app中使用 AsyncHttpClient 客户端请求数据
 */
public class LvmmApi {
	/**
	 * Created lazily by ensureClient and then reused by every request and by cancelRequests; it
	 * stays null until the first request.
	 */
	public static AsyncHttpClient httpClient;
	/**
	 * Holds the device id once getDeviceId3 has found a non-empty value, so later calls skip
	 * TelephonyManager and the uuid lookup.
	 */
	public static String cachedDeviceId;

	/**
	 * GET variant: common parameters go into params itself and end up in the query string, which
	 * is then signed whole. Example: url "a/list" with params "x=1" becomes
	 * "a/list?x=1&lvkey=<md5>"; a url already containing "?" is joined with "&" instead.
	 */
	public static void getByEnum(Context context, UrlEnum url, RequestParams params, HttpCallback callback) {
		ensureClient(context);
		params = addCommonParams(context, params);
		String version = url.getVersion();
		if (!StringUtils.isEmpty(version)) {
			params.put("version", version);
		}
		String keyedUrl = url.getUrl();
		// 增加拦截
		boolean intercept = (null != callback)? callback.isIntercept() : true;
		// The wrapper keeps the enum and the already-filled params, so a verification retry
		// rebuilds the request from the same values.
		HttpCallback innerCallback = new EnumGetCallback(intercept, callback, context, url, params);
		innerCallback.setContext(context);
		if (null != params && !StringUtils.isEmpty(params.toString())) {
			keyedUrl = keyedUrl + (keyedUrl.contains("?") ? "&" : "?") + params.toString().trim();
		}
		// Signing must come after every parameter is in the URL, because signUrl hashes only the
		// text after the first "?".
		String lvkey = signUrl(keyedUrl);
		keyedUrl = keyedUrl + "&lvkey=" + lvkey;
		Logger.log("http key md5 is:" + lvkey);
		httpClient.get(context, keyedUrl, null, innerCallback);
	}

	/**
	 * Same flow as getByEnum for a literal URL; no version parameter is added here.
	 */
	public static void getByUrl(Context context, String url, RequestParams params, HttpCallback callback) {
		ensureClient(context);
		params = addCommonParams(context, params);
		// 增加拦截
		boolean intercept = null != callback ? callback.isIntercept() : true;
		// Receives the URL before params are appended, so a retry through getByUrl appends the
		// parameters only once.
		HttpCallback innerCallback = new StringGetCallback(intercept, callback, context, url, params);
		innerCallback.setContext(context);
		if (null != params && !StringUtils.isEmpty(params.toString())) {
			url = url + (url.contains("?") ? "&" : "?") + params.toString().trim();
		}
		String lvkey = signUrl(url);
		url = url + "&lvkey=" + lvkey;
		Logger.log("http key md5 is:" + lvkey);
		httpClient.get(context, url, null, innerCallback);
	}

	/**
	 * POST variant: the caller's params become the form body, while the common parameters travel
	 * separately in the query string. A null enum or an empty URL returns without sending anything
	 * and without calling back.
	 */
	public static void postByEnum(Context context, UrlEnum url, RequestParams params, HttpCallback callback) {
		if (null == url)
			return;
		String keyedUrl = url.getUrl();
		if (StringUtils.isEmpty(keyedUrl))
			return;
		ensureClient(context);
		String version = url.getVersion();
		if (null == params)
			params = new RequestParams();
		if (!StringUtils.isEmpty(version)) {
			params.put("version", version);
		}
		// A separate params object keeps the common parameters out of the body and out of the body
		// signature.
		RequestParams heads = new RequestParams();
		addCommonParams(context, heads);
		// 支付宝登录相关的请求，url中不带lvsessionid
		if (keyedUrl != null) {
			// Requests to either Alipay login URL are sent without lvsessionid, even if a session
			// id is stored.
			if (keyedUrl.contains(UrlEnum.MINE_LOGIN_ALIPAY_LOG.getUrl())
					|| keyedUrl.contains(UrlEnum.MINE_LOGIN_ALIPAY_TO_LVMM.getUrl())) {
				heads.remove("lvsessionid");
			}
		}
		keyedUrl = keyedUrl + (keyedUrl.contains("?") ? "&" : "?") + heads.toString(); // 追加公共参数
		boolean intercept = (null != callback) ? callback.isIntercept() : true;
		HttpCallback innerCallback = new EnumPostCallback(intercept, callback, context, url, params);
		innerCallback.setContext(context);
		// The body digest is concatenated onto the end of the query text before signing, so lvkey
		// covers both the query and the body, and postkey carries the body digest on its own.
		String postLvKey = signBody(params);
		String lvkey = signUrl(keyedUrl + postLvKey);
		keyedUrl = keyedUrl + "&lvkey=" + lvkey;
		keyedUrl = keyedUrl + "&postkey=" + postLvKey;
		Logger.log("http post url:" + keyedUrl);
		Logger.log("http post body:" + params.toString());
		try {
			// On IOException while building the entity, the stack trace is printed and neither
			// callback method is invoked.
			httpClient.post(context, keyedUrl, params.getEntity(new ResponseCallbackHandler()),
					"application/x-www-form-urlencoded;charset=utf-8", innerCallback);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same flow as postByEnum for a literal URL, except that postkey is appended before lvkey; the
	 * values are computed the same way.
	 */
	public static void postByUrl(Context context, String url, RequestParams params, HttpCallback callback) {
		if (StringUtils.isEmpty(url))
			return;
		ensureClient(context);
		if (null == params)
			params = new RequestParams();
		RequestParams heads = new RequestParams();
		addCommonParams(context, heads);
		if (url.contains(UrlEnum.MINE_LOGIN_ALIPAY_LOG.getUrl())
				|| url.contains(UrlEnum.MINE_LOGIN_ALIPAY_TO_LVMM.getUrl())) {
			heads.remove("lvsessionid");
		}
		// Keeps the URL without common parameters for the retry callback; postByUrl appends them
		// again on every call.
		String innerUrl = url;
		url = url + (url.contains("?") ? "&" : "?") + heads.toString();
		boolean intercept = (null != callback) ? callback.isIntercept() : true;
		HttpCallback innerCallback = new StringPostCallback(intercept, callback, context, innerUrl, params);
		innerCallback.setContext(context);
		String lvkey = signBody(params);
		String postLvKey = signUrl(url + lvkey);
		url = url + "&postkey=" + lvkey;
		url = url + "&lvkey=" + postLvKey;
		Logger.log("http post url is:" + url);
		Logger.log("http post body is:" + params.toString());
		try {
			httpClient.post(context, url, params.getEntity((ResponseHandlerInterface) null),
					"application/x-www-form-urlencoded;charset=utf-8", innerCallback);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置一些公共参数
	 */
	public static RequestParams addCommonParams(Context context, RequestParams params) {
		// Returns the passed object after filling it, or a new one when params is null, so callers
		// may ignore the return value only when they passed a non-null object.
		if (params == null) {
			params = new RequestParams();
		}
		LocationInfoModel locationInfo = LvmmBusiness.getLocationInfo(context);
		// lvsessionid and udid are added only when absent, which keeps values already present
		// across verification retries. The later keys are put on every call and replace earlier
		// values.
		if (!params.has("lvsessionid")) {
			putIfNotBlank(params, "lvsessionid", getSessionId(context));
			Logger.log("set lvsessionid......");
		} else {
			Logger.log("has set lvsessionid......");
		}
		if (!params.has("udid"))
			putIfNotBlank(params, "udid", LvmmApi.getDeviceId3(context));
		putIfNotBlank(params, "firstChannel", getAppName(context));
		putIfNotBlank(params, "secondChannel", Utils.getSecondChannel());
		putIfNotBlank(params, "lvversion", getLvVersion(context));
		putIfNotBlank(params, "osVersion", getOsVersion());

		// Coordinates are sent only when location info exists; otherwise both keys are left out.
		if (null != locationInfo) {
			// 百度定位后的经纬度
			putIfNotBlank(params, "globalLongitude", "" + locationInfo.longitude);
			putIfNotBlank(params, "globalLatitude", "" + locationInfo.latitude);
		}
		putIfNotBlank(params, "formate", "json");
		putIfNotBlank(params, "appFixVersion", "1.0.0");
		return params;
	}

	/**
	 * 不为空则设置请求参数
	 */
	public static void putIfNotBlank(RequestParams params, String key, String value) {
		// Null, empty and whitespace-only values are skipped, so a key is never sent with a blank
		// value; a missing session id, for example, means no lvsessionid at all.
		if (params == null || value == null || value.trim().equals("")) {
			return;
		}
		params.put(key, value);
	}

	/**
	 * 保证一直用一个httpClient发起请求
	 */
	private static void ensureClient(Context context) {
		// Only the first call applies the user agent and proxy, so later changes to network state
		// or proxy properties do not reach the client.
		if (null == httpClient) {
			httpClient = new AsyncHttpClient();
			httpClient.setUserAgent(getUserAgent(context));
			// loopj 不读 JVM 的代理设置，这里按 http.proxyHost/http.proxyPort 设上
			String proxyHost = System.getProperty("http.proxyHost");
			if (!StringUtils.isEmpty(proxyHost)) {
				// The port defaults to 80 when http.proxyHost is set without http.proxyPort; a
				// non-numeric port makes parseInt throw NumberFormatException.
				httpClient.setProxy(proxyHost, Integer.parseInt(System.getProperty("http.proxyPort", "80")));
			}
		}
	}

	/**
	 * 检查当前是否有发请求的client，并停止
	 */
	public static void cancelRequests(Context context) {
		if (null != httpClient) {
			// Cancels only requests registered with this context and allows in-progress ones to be
			// interrupted; it does nothing before the first request.
			httpClient.cancelRequests(context, true);
		}
	}

	/**
	 * 获取user-agent
	 */
	public static String getUserAgent(Context context) {

		// 渠道号
		String firstChannel = context.getString(R.string.firstChannel);
		String secondChannel = Utils.getSecondChannel();
		String channel = firstChannel + "_" + secondChannel;
		// App版本号
		String version = getLvVersion(context);
		version = "LVMM/" + version;
		// Android操作系统版本号
		String osVersion = Build.VERSION.RELEASE;
		// 机型
		String deviceType = Build.MODEL;
		String wifiOrCarrier = null;
		ConnectivityManager connMngr = (ConnectivityManager) context
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = connMngr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// A missing Wi-Fi NetworkInfo is treated like a disconnected one, so the carrier branch is
		// taken.
		NetworkInfo.State wifi = wifiInfo == null ? null : wifiInfo.getState();

		if (NetworkInfo.State.CONNECTED == wifi) {
			wifiOrCarrier = "WIFI";
		} else {
			TelephonyManager manager = (TelephonyManager) context
					.getSystemService(android.content.Context.TELEPHONY_SERVICE);
			// getNetworkOperator returns the operator code (MCC+MNC), which may be empty when
			// there is no SIM.
			wifiOrCarrier = manager.getNetworkOperator();
		}
		// The digits in each %Ns are minimum widths, not argument positions, so the arguments fill
		// the slots in order: channel, version, model, OS version, then Wi-Fi or carrier. OS
		// version "9" is padded to "  9".
		String result = String.format("%1s %2s (%5s; Android OS %3s; %4s)",
				channel, version, deviceType, osVersion, wifiOrCarrier);
		return result;
	}

	/**
	 * 获取app名称
	 */
	public static String getAppName(Context context) {
		String ret = context.getResources().getString(R.string.firstChannel);
		// Null becomes "" here so that putIfNotBlank drops the parameter instead of sending it.
		return ret == null ? "" : ret;
	}

	/**
	 * 获取session id
	 */
	public static String getSessionId(Context context) {
		// Empty when no session id has been stored, and then addCommonParams sends no lvsessionid.
		String ret = SharedPrefencesHelper.getString2(context, "session_id");
		return ret == null ? "" : ret;
	}

	/**
	 * 获取user id
	 */
	public static String getUserId(Context context) {
		String ret = SharedPrefencesHelper.getString2(context, "user_id");
		return ret == null ? "" : ret;
	}

	/**
	 * 获取绑定的手机号
	 */
	public static String getBindMobile(Context context) {
		String ret = SharedPrefencesHelper.getString2(context, "bindmobile");
		return ret == null ? "" : ret;
	}

	/**
	 * 获取操作系统版本
	 */
	public static String getOsVersion() {
		String ret = Build.VERSION.RELEASE;
		return ret == null ? "" : ret;
	}

	/**
	 * 获取IMEI
	 */
	public static String getDeviceId3(Context context) {
		TelephonyManager telephonyManager;
		// An empty cached value triggers a new lookup, so a device that reports "" is queried
		// again on every call.
		if (StringUtils.isEmpty(cachedDeviceId)) {
			telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			cachedDeviceId = telephonyManager.getDeviceId();
			// 对于平板和模拟器取uuid
			if (null == cachedDeviceId
					|| cachedDeviceId.contains("0000000000000")) {
				cachedDeviceId = getUuid(context);
				return cachedDeviceId;
			}
			return cachedDeviceId;
		}
		return cachedDeviceId;
	}

	/**
	 * 获取uuid
	 */
	public static String getUuid(Context context) {
		// Lookup order: SharedPreferences, then the cache file, then a new random value. A value
		// found only in the file is copied back into preferences.
		String result = SharedPrefencesHelper.getString2(context, "uuid");
		if (StringUtils.isEmpty(result)) {
			result = FileUtil.readCacheFile("uuid");
			if (StringUtils.isEmpty(result)) {
				StringBuffer random = new StringBuffer();
				Random r = new Random();
				// Each step appends a number from 0 to 31 in decimal, so the id is between 32 and
				// 64 characters long, e.g. "5" then "17" gives "517...".
				for (int i = 0; i < 32; i++) {
					int temp = r.nextInt(32);
					random.append(temp);
				}
				result = random.toString();
				// The new value is written to both the file and preferences, so clearing either
				// store alone keeps the same id.
				FileUtil.saveFile("uuid", result);
				// 保存到sp中
				SharedPrefencesHelper.saveString(context, "uuid", result);
			} else {
				// 缓存到sp
				SharedPrefencesHelper.saveString(context, "uuid", result);
			}
		}
		return result;
	}

	/**
	 * 获取旅游App版本号
	 */
	public static String getLvVersion(Context context) {
		return "7.4.1";
	}

	// ///////////// 验证码 ///////////////////

	// 创建订单前验证
	private static void verifyAndGet(Context context, UrlEnum url,
			RequestParams params, HttpCallback callback, String verifyCode,
			boolean intercept) {
		// verifyCode carries the verification image URL; an empty value shows no dialog, so the
		// request is neither retried nor reported to the caller.
		if (!StringUtils.isEmpty(verifyCode)) {
			CreateOrderVerification co = new CreateOrderVerification(context,
					verifyCode, new GetVerificationCallback(params, intercept,
							context, url, callback));
			co.show();
		}
	}

	/**
	 * String-URL POST counterpart of verifyAndGet, called by StringPostCallback.
	 */
	private static void verifyAndPost(Context context, String url,
			RequestParams params, HttpCallback callback, String verifyCode,
			boolean intercept) {
		if (!StringUtils.isEmpty(verifyCode)) {
			CreateOrderVerification co = new CreateOrderVerification(context,
					verifyCode, new PostVerificationCallback(params, intercept,
							context, url, callback));
			co.show();
		}
	}

	// 对请求体签名
	private static String signBody(RequestParams params) {
		// Returns "" for null params; otherwise the MD5 of the trimmed form text followed by a
		// fixed suffix, so any change in parameter order or value changes the digest.
		String key = "";
		if (null != params) {
			key = params.toString().trim() + "Vkd0U1UxSkdWbFZYYldoYVZtMDRlRmt5TVhOTmF6VllVbXhTYVdGc1dtRldhazVPVFZkSmVsSnVUazlXYlhoM1ZUTndWazFYU2xWWmVrWlBWMFZhUjFSclVsTlNSazQyVm14d2JGWnRZM2hXUldoSFpXczFWVlp1YUZOV1JscG9Wa1JLTTAxV2JGZGFSV3hQWWtkNFNWVXdWVFZOVmxZMlZtNWFWVTFyV2tOYVJrNHdWa1UxV1ZGcVJtaFhSbG8yVmtSR2EyRXlSWGRQVmxKUFVqSjNlRlpZY0dGaU1sSllVbXR3YUUxc1duTlhWbVJ2VlVkR1ZXSklaR3RXVkd4RFdWWk9NR0ZHVFhwUmJYaHBWbFZ3ZVZONlJrNU5SMUpaVm01Q1dHSlVSWGhXYWtKTFlqQnplVkpzYUdwTlJHd3dWakJvVjA1V1NraGpSelZVWVRKb01GbHJhRXRTVjBwSVkwWndUMDFxVlhsV01uUnZUVzFTY21OSVdrNVNSbG96V2xaV2MxUnNXa2hqU0ZKcFVrWndXbGt3YUVOa01rcDBUVlJHVkdWVWJIcFpNRll3WWxkS1NHRkhhR3hpVkVaM1dURmFiMk15UmxaaVNHeHBZbFJHY0ZwSE1ERmtSMGw0Vlc1R1lVMUhlRFZaYTJSM1V6RndkR1JFUm1wWFNFSXhXV3hqTlZaWFNraGpla3BZVWpOb00xWXhaR0ZrTVc5NFlrY3hhMkpzY0V4Wk1qRXdUVlpzVmxWdVVtRk5TR2Q1V1ZST1YyRkdiSFJQV0d4cVlURktlbGx0ZUhkU1YwVjZWbXR3YW1KWVVYaFpha3BMWkVkR1ZtTkZiR2xpVkVZeVZtdGpOVTFzYkZoVGJrWmhUVWQzZVZsVVRsZFRiRXBJVFZoT2FVMXNiM2xhUjNSelRtMUtkVlpVUWsxTmFrWXlWa1ZrZDJNeVRuVlJWRTVyWW14d1MxcFhNSGhsVm14WFZXNVNhRmRGV2xwWk1HUnJXVlpXU0dSRVJsVlRSWEF5V1d4YWQyVlhTa2hhUm5CaFlsUkdlbGt5ZEZOa01rcEZXa1JLYUdKWFVrdFZNVkYzVUZFOVBRPT0=";
			key = MD5.encode(key);
		}
		return key;
	}
	
	// 对url的查询串签名
	private static String signUrl(String url) {
		String keyLv = "";
		// An empty URL gives an empty key, which callers still append as "lvkey=".
		if (!StringUtils.isEmpty(url)) {
			try {
				// 先解码再编码
				String decodedUrl = URLDecoder.decode(url, "UTF-8");
				URL deUrl = new URL(decodedUrl);
				URI uri = new URI(deUrl.getProtocol(), deUrl.getUserInfo(), deUrl.getHost(), deUrl.getPort(), deUrl.getPath(), deUrl.getQuery(), deUrl.getRef());
				url = uri.toASCIIString(); // 使用ASCIIString()保证得出来的URL是被编码后的
			} catch (Exception e) {
				e.printStackTrace();
			}
			HttpHead httpHead = new HttpHead(url); // URL错误的时候，该方法会抛出异常
			URI currUri = httpHead.getURI();
			String key = currUri.toString();
			if (key.contains("?")) {
				key = key.substring(key.indexOf("?") + 1);
			}
			Logger.log("http key is:" + key);
			keyLv = MD5.encode(key + "Vkd0U1UxSkdWbFZYYldoYVZtMDRlRmt5TVhOTmF6VllVbXhTYVdGc1dtRldhazVPVFZkSmVsSnVUazlXYlhoM1ZUTndWazFYU2xWWmVrWlBWMFZhUjFSclVsTlNSazQyVm14d2JGWnRZM2hXUldoSFpXczFWVlp1YUZOV1JscG9Wa1JLTTAxV2JGZGFSV3hQWWtkNFNWVXdWVFZOVmxZMlZtNWFWVTFyV2tOYVJrNHdWa1UxV1ZGcVJtaFhSbG8yVmtSR2EyRXlSWGRQVmxKUFVqSjNlRlpZY0dGaU1sSllVbXR3YUUxc1duTlhWbVJ2VlVkR1ZXSklaR3RXVkd4RFdWWk9NR0ZHVFhwUmJYaHBWbFZ3ZVZONlJrNU5SMUpaVm01Q1dHSlVSWGhXYWtKTFlqQnplVkpzYUdwTlJHd3dWakJvVjA1V1NraGpSelZVWVRKb01GbHJhRXRTVjBwSVkwWndUMDFxVlhsV01uUnZUVzFTY21OSVdrNVNSbG96V2xaV2MxUnNXa2hqU0ZKcFVrWndXbGt3YUVOa01rcDBUVlJHVkdWVWJIcFpNRll3WWxkS1NHRkhhR3hpVkVaM1dURmFiMk15UmxaaVNHeHBZbFJHY0ZwSE1ERmtSMGw0Vlc1R1lVMUhlRFZaYTJSM1V6RndkR1JFUm1wWFNFSXhXV3hqTlZaWFNraGpla3BZVWpOb00xWXhaR0ZrTVc5NFlrY3hhMkpzY0V4Wk1qRXdUVlpzVmxWdVVtRk5TR2Q1V1ZST1YyRkdiSFJQV0d4cVlURktlbGx0ZUhkU1YwVjZWbXR3YW1KWVVYaFpha3BMWkVkR1ZtTkZiR2xpVkVZeVZtdGpOVTFzYkZoVGJrWmhUVWQzZVZsVVRsZFRiRXBJVFZoT2FVMXNiM2xhUjNSelRtMUtkVlpVUWsxTmFrWXlWa1ZrZDJNeVRuVlJWRTVyWW14d1MxcFhNSGhsVm14WFZXNVNhRmRGV2xwWk1HUnJXVlpXU0dSRVJsVlRSWEF5V1d4YWQyVlhTa2hhUm5CaFlsUkdlbGt5ZEZOa01rcEZXa1JLYUdKWFVrdFZNVkYzVUZFOVBRPT0=");
			// Lowercased so the hex digest has a fixed case no matter what MD5.encode returns.
			keyLv = keyLv.toLowerCase();
			Logger.log("http key md5 is:" + keyLv);
		}
		return keyLv;
	}

	/**
	 * code 为 -5 且 data.url 有值时返回验证码图片地址，否则返回 null
	 */
	static String verificationUrlOf(String response) {
		// Examples: {"code":-5,"data":{"url":"u"}} gives "u"; code -5 without data, a missing code
		// (read as 0), or malformed JSON all give null.
		if (StringUtils.isEmpty(response)) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(response);
			if (json.optInt("code") != -5) {
				return null;
			}
			JSONObject data = json.optJSONObject("data");
			String url = data == null ? null : data.optString("url", null);
			return StringUtils.isEmpty(url) ? null : url;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 包在调用方回调外面：需要验证码时先弹出验证码框，输入后带 validateCode 重发，否则原样交给调用方
	 */
	private abstract static class VerifyingCallback extends HttpCallback {
		final HttpCallback callback;
		final Context context;
		final RequestParams params;

		VerifyingCallback(boolean intercept, HttpCallback callback, Context context, RequestParams params) {
			super(intercept);
			this.callback = callback;
			this.context = context;
			this.params = params;
		}

		abstract void verify(String verificationUrl);

		@Override
		public void onSuccess(String response) {
			String verificationUrl = verificationUrlOf(response);
			// Without a caller callback the -5 response is simply dropped; with one, the dialog
			// replaces the success callback, and the retried request's result reaches the caller
			// later.
			if (verificationUrl != null && callback != null) {
				verify(verificationUrl);
				return;
			}
			if (callback != null) {
				callback.onSuccess(response);
			}
		}

		@Override
		public void onFailure(int statusCode, Throwable error) {
			// Failures pass straight through; verification is only checked on success.
			if (callback != null) {
				callback.onFailure(statusCode, error);
			}
		}
	}

	private static class EnumGetCallback extends VerifyingCallback {
		private final UrlEnum url;

		EnumGetCallback(boolean intercept, HttpCallback callback, Context context, UrlEnum url, RequestParams params) {
			super(intercept, callback, context, params);
			this.url = url;
		}

		@Override
		void verify(String verificationUrl) {
			// Dispatches to the GET retry path for an enum URL; the intercept flag is passed on so
			// the retry keeps the caller's setting.
			verifyAndGet(context, url, params, callback, verificationUrl, isIntercept());
		}
	}

	private static class StringGetCallback extends VerifyingCallback {
		private final String url;

		StringGetCallback(boolean intercept, HttpCallback callback, Context context, String url, RequestParams params) {
			super(intercept, callback, context, params);
			this.url = url;
		}

		@Override
		void verify(String verificationUrl) {
			// Same as EnumGetCallback but for a literal URL, through verifyAndGetUrl.
			verifyAndGetUrl(context, url, params, callback, verificationUrl, isIntercept());
		}
	}

	private static class EnumPostCallback extends VerifyingCallback {
		private final UrlEnum url;

		EnumPostCallback(boolean intercept, HttpCallback callback, Context context, UrlEnum url, RequestParams params) {
			super(intercept, callback, context, params);
			this.url = url;
		}

		@Override
		void verify(String verificationUrl) {
			// POST retry for an enum URL through verifyAndPostEnum.
			verifyAndPostEnum(context, url, params, callback, verificationUrl, isIntercept());
		}
	}

	private static class StringPostCallback extends VerifyingCallback {
		private final String url;

		StringPostCallback(boolean intercept, HttpCallback callback, Context context, String url, RequestParams params) {
			super(intercept, callback, context, params);
			this.url = url;
		}

		@Override
		void verify(String verificationUrl) {
			// POST retry for a literal URL through verifyAndPost.
			verifyAndPost(context, url, params, callback, verificationUrl, isIntercept());
		}
	}

	/**
	 * Same as verifyAndGet but typed for a String URL; GetVerificationCallback decides at commit
	 * time which request method to call.
	 */
	private static void verifyAndGetUrl(Context context, String url, RequestParams params, HttpCallback callback,
			String verifyCode, boolean intercept) {
		if (!StringUtils.isEmpty(verifyCode)) {
			new CreateOrderVerification(context, verifyCode,
					new GetVerificationCallback(params, intercept, context, url, callback)).show();
		}
	}

	/**
	 * Enum counterpart of verifyAndPost.
	 */
	private static void verifyAndPostEnum(Context context, UrlEnum url, RequestParams params, HttpCallback callback,
			String verifyCode, boolean intercept) {
		if (!StringUtils.isEmpty(verifyCode)) {
			new CreateOrderVerification(context, verifyCode,
					new PostVerificationCallback(params, intercept, context, url, callback)).show();
		}
	}

	/**
	 * 验证码输入后带 validateCode 重发 GET；url 为 UrlEnum 或 String
	 */
	private static class GetVerificationCallback implements CreateOrderVerification.OnVerificationCommitListener {
		private final RequestParams params;
		private final boolean intercept;
		private final Context context;
		private final Object url;
		private final HttpCallback callback;

		GetVerificationCallback(RequestParams params, boolean intercept, Context context, Object url, HttpCallback callback) {
			// A null params is replaced so that validateCode can always be put.
			this.params = params == null ? new RequestParams() : params;
			this.intercept = intercept;
			this.context = context;
			this.url = url;
			this.callback = callback;
		}

		@Override
		public void onVerificationCommit(String code) {
			// Reuses the original params, so a GET retry keeps the common parameters already
			// added, and a second prompt overwrites the previous validateCode.
			params.put("validateCode", code);
			if (callback != null) {
				// Restores the intercept flag that was in effect for the first request before the
				// caller's callback is reused.
				callback.setIntercept(intercept);
			}
			// The retried request gets a new VerifyingCallback, so another -5 response opens
			// another dialog.
			if (url instanceof UrlEnum) {
				getByEnum(context, (UrlEnum) url, params, callback);
			} else {
				getByUrl(context, (String) url, params, callback);
			}
		}
	}

	/**
	 * 验证码输入后带 validateCode 重发 POST；url 为 UrlEnum 或 String
	 */
	private static class PostVerificationCallback implements CreateOrderVerification.OnVerificationCommitListener {
		private final RequestParams params;
		private final boolean intercept;
		private final Context context;
		private final Object url;
		private final HttpCallback callback;

		PostVerificationCallback(RequestParams params, boolean intercept, Context context, Object url, HttpCallback callback) {
			this.params = params == null ? new RequestParams() : params;
			this.intercept = intercept;
			this.context = context;
			this.url = url;
			this.callback = callback;
		}

		@Override
		public void onVerificationCommit(String code) {
			// The code goes into the form body, so it is covered by signBody and postkey on the
			// retried POST.
			params.put("validateCode", code);
			if (callback != null) {
				callback.setIntercept(intercept);
			}
			if (url instanceof UrlEnum) {
				postByEnum(context, (UrlEnum) url, params, callback);
			} else {
				postByUrl(context, (String) url, params, callback);
			}
		}
	}

	/**
	 * 生成请求体时用的回调，只用于上传进度，这里不关心结果
	 */
	private static class ResponseCallbackHandler extends AsyncHttpResponseHandler {
		/**
		 * Passed only to getEntity in postByEnum; both handlers are empty, so no progress or
		 * result is observed through it.
		 */
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		}
	}
}

/*
 * Sends app API requests through one AsyncHttpClient and returns each result to a caller object by
 * reflection, calling that object's requestFinished(String, String) or requestFailure(Throwable,
 * String). getInstance(Context) creates the process-wide instance and must run before the
 * no-argument getInstance. The public doGet and doPost build the final URL from either the default
 * rest.do endpoint or a given one, append the common query from urlRight, and pass it to the
 * private senders with a key from MD5.encode. Session, device id, channels and versions come from
 * preferences, resources, the package manager and telephony.
 */
package com.tellevio.android.Utils;

import com.alsaria.android.foundation.utils.StringUtils;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.tellevio.android.R;
import com.tellevio.android.sharedprefences.SharedPrefencesHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.security.SecureRandom;

public class HttpUtils {

	AsyncHttpClient httpClient = new AsyncHttpClient();
	/**
	 * Static cache of the udid value, filled by the first uidId() call and reused by every
	 * instance after that.
	 */
	public static String uuid;
	Context context;
	private static HttpUtils instance;

	public HttpUtils() {
	}

	public HttpUtils(Context context) {
		this.context = context;
		httpClient.setUserAgent(getUserAgent(context));
	}

	/**
	 * Lookup order is the "uuid" preference, then the "uuid" file on SD, then a newly generated id
	 * that is saved to that file. A new id joins 32 random numbers, each from 0 to 31, so it is 32
	 * to 64 digits long; for example, draws of 7, 23 and 0 start it "7230". Whenever the
	 * preference was empty, the id found or made is written back to it.
	 */
	public static String getBusinessUid(Context context) {
		String businessUid = SharedPrefencesHelper.getString(context , "uuid");
		if (StringUtils.equalsNullOrEmpty(businessUid)) {
			businessUid = FileUtil.readFromSd("uuid");
			if (StringUtils.equalsNullOrEmpty(businessUid)) {
				StringBuffer uuid = new StringBuffer();
				SecureRandom random = new SecureRandom();
				for (int ii = 0; ii < 32; ii++) {
					uuid.append(random.nextInt(32));
				}
				businessUid = uuid.toString();
				FileUtil.saveFile("uuid",businessUid);
			}

			SharedPrefencesHelper.putString(context, "uuid", businessUid);
		}
		S.p("business uuid is:"+businessUid);
		return businessUid;
	}
	/**
	 * Throws until getInstance(Context) has created the instance.
	 */
	public static HttpUtils getInstance(){
		if(instance == null)
				throw new RuntimeException("httpUtil未实例化");
		return instance;
	}
	/**
	 * Only the first call's context is kept; once the instance exists, later contexts are ignored.
	 */
	public static HttpUtils getInstance(Context context) {
		if (instance == null) {
			synchronized (HttpUtils.class) 
			{
				instance = new HttpUtils(context);
			}
		}
		return instance;
	}

	// 日志中隐藏会话 id
	private static String maskSession(String url) {
		// Replaces the value only up to the next &, so for example "a=1&lvsessionid=abc&b=2" is
		// logged as "a=1&lvsessionid=***&b=2".
		return url.replaceAll("lvsessionid=[^&]*", "lvsessionid=***");
	}

	/**
	 * The result goes to methods looked up with getDeclaredMethod on the caller's exact class,
	 * which does not search superclasses, so a callback that is only inherited is logged as
	 * missing.
	 */
	private void doGet(final String urlPath, final String method,
			final int choice, final Object object, final String key) {

		S.p("request GET : " + maskSession(urlPath));

		httpClient.get(urlPath, new AsyncHttpResponseHandler(method,key) {
			@Override
			public void onFinish() {
				S.p("finish");
			}

			@Override
			public void onFailure(Throwable error, String method) {
				error.printStackTrace();
				Class clazz = object.getClass();
				try {
					Method methods = clazz.getDeclaredMethod(
							"requestFailure", Throwable.class, String.class);
					// The second argument is whatever the handler, built from method and key,
					// returns from getMethodBack().
					methods.invoke(object, error, getMethodBack());
				} catch (Exception e) {
					S.p("请实现 requestFailure 方法");
					e.printStackTrace();
				}
			}

			@Override
			public void onStart() {
				S.p("start");
			}

			@Override
			public void onSuccess(String content) {
				Class clazz = object.getClass();
				try {
					Method methods = clazz.getDeclaredMethod(
							"requestFinished", String.class, String.class);
					methods.invoke(object, content, getMethodBack());
				} catch (Exception e) {
					S.p("请实现 requestFinished 方法  " + clazz.getName() + " method :" + method);
					e.printStackTrace();
				}
			}
		});
	}

	private void doPost(final String urlPath, final String method, final int choice, final RequestParams params, final Object object, final String key) {
		httpClient.post(null, urlPath, params.getEntity(), "application/x-www-form-urlencoded;charset=utf-8" ,new AsyncHttpResponseHandler(method,key) {

			@Override
			public void onFailure(Throwable error) {
				error.printStackTrace();
				Class clazz = object.getClass();
				try {
					Method methods = clazz.getDeclaredMethod("requestFailure", Throwable.class, String.class);
					methods.invoke(object, error,getMethodBack());
				} catch (Exception e) {
					S.p("请实现 requestFailure 方法");
					e.printStackTrace();
				}
			}

			@Override
			public void onStart() {
				S.p("start");
			}

			@Override
			public void onSuccess(String content) {
				Class clazz = object.getClass();
				try {
					Method methods = clazz.getDeclaredMethod("requestFinished", String.class, String.class);
					methods.invoke(object, content,getMethodBack());
				} catch (Exception e) {
					System.out.println("请实现 requestFinished 方法,className is:" + clazz.getName()+" method is:"+method+ " object is:"+object);
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 取消请求
	 * @param context 请求的上下文
	 */
	public void cancelRequest(Context context){
		// Affects only requests tied to this context; false lets requests already running finish
		// instead of interrupting them.
		httpClient.cancelRequests(context, false);
	}
	
	/**
	 * The digits in the format are minimum widths, not positions, so the values fill in argument
	 * order and short ones are left-padded. For example, "a_b", "1.0", "X", "9" and "WIFI" give
	 * "a_b 1.0 (    X; Android OS   9; WIFI)".
	 */
	private static String getUserAgent(Context context) {
		String channel = context.getString(R.string.first_channel_name)
				+ "_"
				+ context.getString(R.string.second_channel_name);
		String osVersion = Build.VERSION.RELEASE; // 系统版本
		String deviceName = Build.MODEL; // 手机型号名称

		final ConnectivityManager conMan = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// wifi
		NetworkInfo wifiInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		State wifi = wifiInfo == null ? null : wifiInfo.getState();

		String nettype = "WIFI";// 网络类型
		String mcc = "";// 获得运营商
		if (NetworkInfo.State.CONNECTED == wifi) {
			nettype = "WIFI";
		} else {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Without a Wi-Fi connection the network field holds the telephony operator code,
			// which can be empty.
			mcc = tm.getNetworkOperator();
			nettype = mcc;
		}

	    String vername= "0.0.0";
	    PackageManager pm = context.getPackageManager();
	    PackageInfo pi;
		try {
			pi = pm.getPackageInfo(context.getPackageName(), 0);
			vername = pi.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		String info = String.format("%1s %2s (%5s; Android OS %3s; %4s)", channel,
				vername, deviceName, osVersion, nettype);
		return info;
	}
	/**
	 * 业务接口,get请求; url 为null时使用默认接口地址
	 * */
	public void doGet(final String url, final String method, final int thread,final String paramer, final Object caller) {
		// When url is null, method is followed by the common parameters, then formate=json and
		// then paramer if it is given; for example, method "m" with paramer "orderId=5" gives
		// "...method=m&lvsessionid=...&formate=json&orderId=5".
		String tmp;
		if(url!=null){
			// With a url, paramer only chooses the joiner: if it is empty, the common parameters
			// open with ? or &; otherwise right is appended with its leading &. In both cases
			// paramer's own text is not added.
			String right = urlRight(method);
			if(StringUtils.equalsNullOrEmpty(paramer)){
				String sepa = "?";
				if(url.contains("?"))
					sepa = "&";
				tmp = url + sepa + right.substring(1);
			}else{
				tmp = url + right;
			}
		}else{
			tmp = String.format("https://api3g.alsaria.com/clutter/router/rest.do?method=%s&formate=json" + (paramer!=null?"&%s":""), method + urlRight(method), paramer);
			S.p("reqUrl is:"+maskSession(tmp));
		}

		String req = tmp;
		
		try {
			// The key is derived from the full URL, and an exception here is only printed.
			doGet(req, method, thread, caller, MD5.encode(req));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/** Encodes one value of a doPost parameter string, which doPost decodes as UTF-8. */
	public static String encodeParam(String value) {
		// For example, "a b&c" becomes "a+b%26c", so an & inside a value cannot split it into two
		// parameters.
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

    /**
     * 业务接口,post请求,paramer 形如 a=1&b=2; url 为null时使用默认接口地址
     */
	public void doPost(final String url, final String method, final int thread,final String paramer,final Object caller) {
		
		Map map = new HashMap();
		try {
			RequestUtil.parseParameters(map, paramer, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		
		Iterator paramerIterator = map.entrySet().iterator();
        while (paramerIterator.hasNext()) {
            Map.Entry mapentry = (Map.Entry) paramerIterator.next();
            Object key = mapentry.getKey();
            String value[] = (String[]) mapentry.getValue();
            // Values are String[] per name, and only the first value of a repeated name is sent.
            params.put(key.toString(), value[0].toString());
       }
        String tmp;
		// A url containing & gets the common parameters with &. A url ending in ? gets them
		// without the leading &. A url with ? elsewhere gets &, and a url with no ? gets ? added;
		// for example, "h/p" becomes "h/p?lvsessionid=...".
		if(url!=null){
			if(url.contains("&"))
				tmp = url + urlRight("");
			else{
				String sepa = "?";
				if(url.contains(sepa)){
					tmp = url + (url.endsWith(sepa) ? urlRight("").substring(1) : urlRight(""));
				}else{
					sepa = "?";
					tmp = url + sepa + urlRight("").substring(1);
				}
				
			}
			S.p("post tmp url is:"+maskSession(tmp));
		}else{
			tmp = String.format("https://api3g.alsaria.com/clutter/router/rest.do?method=%s&formate=json",  method + urlRight(method));
		}

		String req = tmp;

        S.p("request POST : " + maskSession(req) + paramer);
		try {
			// The key covers both the URL and the body string, so two posts to one URL with
			// different bodies get different keys.
			doPost(req, method, thread, params, caller, MD5.encode(req + paramer));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the URL by the same rules as the string form but takes the pairs directly. Entries
	 * with a null key or value are skipped, and info only builds the log text.
	 */
	public void doPost(final String url, final String method, final int thread,final Map<String, String> paramer,final Object caller) {
		String tmp;
		if(url!=null){
			if(url.contains("&"))
				tmp = url + urlRight("");
			else{
				String sepa = "?";
				if(url.contains(sepa)){
					tmp = url + (url.endsWith(sepa) ? urlRight("").substring(1) : urlRight(""));
				}else{
					sepa = "?";
					tmp = url + sepa + urlRight("").substring(1);
				}
				
			}
		}else{
			tmp = String.format("https://api3g.alsaria.com/clutter/router/rest.do?method=%s&formate=json",  method + urlRight(""));
		}

		String req = tmp;
		StringBuffer info = new StringBuffer();
		RequestParams params = new RequestParams();
		for (Map.Entry<String, String> entry : paramer.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			if(key == null||value == null){
				continue;
			}
			params.put(key, value);
			info.append("&"+key+"="+value);
		}

		S.p("post tmp url is:"+maskSession(tmp)+info);
		try {
			// Here paramer is a Map, so the key appends its toString form to the URL.
			doPost(req, method, thread, params, caller, MD5.encode(req + paramer));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 拼接公共请求参数
	public String urlRight(String method) {

		// Every common parameter starts with &, which is why callers cut the first character when
		// it opens a query. Only the model name is URL-encoded; the other values are inserted as
		// they are.
		String tmp = String.format("&lvsessionid=%s&udid=%s&firstChannel=%s&secondChannel=%s&lvversion=%s&osVersion=%s&deviceName=%s", sessionId(),uidId(),firstChannel(),secondChannel(method),lvmmVersion(),systemVersion(),URLEncoder.encode(android.os.Build.MODEL));
		return (tmp==null) ? "":tmp;
	}
	
	public String sessionId() {
		String tmp = SharedPrefencesHelper.getString(context , "session_id");
		tmp = (tmp==null) ? "":tmp;
		return tmp;
	}
	
	/**
	 * The telephony device id is tried first, with getBusinessUid as the fallback when it is null;
	 * the result stays in the static uuid for all later calls.
	 */
	public String uidId(){
		if(StringUtils.equalsNullOrEmpty(uuid)==true){
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);  
			uuid = tm.getDeviceId();
			if(uuid == null)
				uuid = getBusinessUid(context);
		}
		return uuid;
	}
	
	public String firstChannel(){
		String tmp =  context.getResources().getString(R.string.first_channel_name);
		tmp = (tmp==null) ? "":tmp;
		return tmp;
	}
	
	public String secondChannel(String method){
		String tmp =  context.getResources().getString(R.string.second_channel_name);
		tmp = (tmp==null) ? "":tmp;
		return tmp;
	}   
	public String systemVersion(){
		String tmp = android.os.Build.VERSION.RELEASE ;
		tmp = (tmp ==null)?"":tmp;
		return tmp;
	}
	/**
	 * Returns an empty string when the lookup fails or versionName is missing, whereas
	 * getUserAgent falls back to "0.0.0".
	 */
	public String lvmmVersion(){
		String tmp = "";
		try {
			tmp = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			tmp = (tmp ==null)?"":tmp;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tmp;
	}

}

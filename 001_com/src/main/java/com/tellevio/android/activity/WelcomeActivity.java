/*
 * Shows the launch screen, may start an auth login and a user-info refresh, and then hands off to
 * the next screen after a delay. onCreate reads the intent extras. It sends a login request when
 * nobody is logged in and an app id and auth code are present, or when the stored user id differs
 * from the incoming one. It then inflates the layout, asks for user info if a session id is saved,
 * and posts launchTask on handler. openNextScreen cancels any pending launchTask before it
 * navigates. requestFinished either caches the returned user data or clears the login.
 */
package com.tellevio.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellevio.android.R;
import com.alsaria.android.foundation.business.constant.CLIENT_OFFLINE_CACHE_KEY;
import com.tellevio.android.Utils.HttpUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.Utils.UserUtil;
import com.tellevio.android.business.LvmmBusiness;
import com.tellevio.android.cache.CacheManager;
import com.tellevio.android.model.UserInfo;
import com.tellevio.android.sharedprefences.SharedPrefencesHelper;
import com.loopj.android.http.RequestParams;

/**
 * 启动界面
 * 
 */
public class WelcomeActivity extends Activity {
	/**
	 * Shared with openNextScreen, which removes launchTask from it before starting the next
	 * screen.
	 */
	Handler handler = new Handler();
	Runnable launchTask = new LaunchTimeoutTask(this);

	/**
	 * Returns the package versionName, or an empty string when it is null or the package lookup
	 * throws, so callers never get null.
	 */
	final String getAppVersion() {
		try {
			String version = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionName;
			if (version == null) {
				version = "";
			}
			return version;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	// Opens the splash screen after an update or first start, otherwise the main screen
	static void openNextScreen(WelcomeActivity activity) {
		if (activity.handler != null) {
			activity.handler.removeCallbacks(activity.launchTask);
		}
		String currentVersion = activity.getAppVersion();
		String savedVersion = SharedPrefencesHelper.getString(activity,
				"lvmmVersion");
		Intent intent;
		// The main screen is chosen only when the saved and current versions are both non-empty
		// and equal. An empty saved value on first start, or any mismatch after an update, takes
		// the splash branch.
		if (!StringUtils.equalsNullOrEmpty(savedVersion)
				&& !StringUtils.equalsNullOrEmpty(currentVersion)
				&& currentVersion.equals(savedVersion)) {
			intent = new Intent(activity, MainActivity.class);
		} else {
			intent = new Intent(activity, SplashActivity.class);
			// Stores the current version so the next launch with the same version skips the splash
			// screen.
			SharedPrefencesHelper.putString(activity, "lvmmVersion",
					currentVersion);
		}
		activity.startActivity(intent);
		activity.overridePendingTransition(2130968579, 2130968580);
		// Finishing here takes the welcome screen off the back stack, so Back from the next screen
		// does not return to it.
		activity.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Default delay in milliseconds before launchTask runs; it is raised to 8000 below when an
		// app id extra was passed.
		int timeout = 2000;
		Intent intent = getIntent();
		String appList = null;
		String alipayUserId = null;
		String oauthCode = null;
		if (intent != null) {
			appList = intent.getStringExtra("app_id");
			alipayUserId = intent.getStringExtra("alipay_user_id");
			oauthCode = intent.getStringExtra("auth_code");
			intent.getStringExtra("version");
			intent.getStringExtra("alipay_client_version");

			// Stored id of the previously authorised user, compared with the incoming user id
			// below.
			String oldUserId = SharedPrefencesHelper.getStringValue(this,
					"alipayUserId");

			// Logs in in two cases. Either nobody is logged in and both the app id and auth code
			// are present, or someone is logged in and the stored and incoming user ids are both
			// non-empty and differ, ignoring case.
			if ((!UserUtil.isLogin(this)
					&& !StringUtils.equalsNullOrEmpty(appList) && !StringUtils
					.equalsNullOrEmpty(oauthCode))
					|| (UserUtil.isLogin(this)
							&& !StringUtils.equalsNullOrEmpty(oldUserId)
							&& !StringUtils.equalsNullOrEmpty(alipayUserId) && !alipayUserId
								.equalsIgnoreCase(oldUserId))) {
				RequestParams params = new RequestParams();
				params.put("code", oauthCode);
				params.put("userId", alipayUserId);
				// The incoming user id is also handed to the callback object.
				LvmmBusiness.sendRequest(
						this,
						"http://login.tourapp.example/nsso/mobileAjax/alipayAuthLogin.do",
						params, new AlipayLoginCallback(this, alipayUserId));
			}
		}

		// set anonymous session
		UserUtil.initAnonySession(this);

		int layoutId = 0;
		layoutId = R.layout.client_activity_welcome;

		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(layoutId, null);
		this.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// Only a non-blank saved session id triggers the user lookup; requestFinished checks for
		// the same api.com.user.getUser key.
		String sessionId = SharedPrefencesHelper.getString(this,
				"session_id");
		if (sessionId != null && sessionId.trim().length() != 0) {
			String param = "&lvsessionid=" + sessionId;
			HttpUtils.getInstance().doGet(null,"api.com.user.getUser",0, param, this);
		}

		if (!StringUtils.equalsNullOrEmpty(appList)) {
			timeout = 8000;
		}

		// The countdown starts last, after any login or user request has been sent.
		handler.postDelayed(launchTask, timeout);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and ends the process. Every key, Back or not, is reported as
		// handled by returning true.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			System.exit(0);
		}

		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void requestFinished(String response,String key) {
		// Only the user-info key is handled. A code of "1" caches the raw response under the
		// USER_INFOR key and saves the login channel; any other code clears the stored login.
		if (key.equals("api.com.user.getUser")) {
			UserInfo mUserInfo = UserInfo.parseFromJson(response);
			if (mUserInfo.code.equals("1"))
			{
				CacheManager.getInstance().putCache(CLIENT_OFFLINE_CACHE_KEY.USER_INFOR.name(), response);
				SharedPrefencesHelper.putString(this,"loginChannel",mUserInfo.loginData.loginChannel);
			}
			else
			{
				UserUtil.clearLogin(this);
			}
		}
	}

	public void requestFailure(Throwable error, String content)
	{
	}
}

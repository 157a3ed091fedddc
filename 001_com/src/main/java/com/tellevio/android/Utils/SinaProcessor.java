/*
 * Runs Weibo SSO login for the Activity most recently set. authorize starts the SDK flow, and the
 * host must forward onActivityResult so the SSO handler receives the result. SinaAuthListener then
 * saves a valid token through WeiboTokenStore and tells the stored listener whether the user is
 * logged in. One shared instance from getInstance holds the activity, handler and listener, so
 * setActivity must be called before any other method.
 */
package com.tellevio.android.Utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.tellevio.android.OnViewChangeListener;
import com.tellevio.android.R;
import com.alsaria.base.app.BaseActivity;
import com.alsaria.base.user.weibo.WeiboTokenStore;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.StringUtils;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

public class SinaProcessor {
	
	private SsoHandler ssoHandler;
	
	/**
	 * Created on the first getInstance call and shared by its callers; the public constructor can
	 * still make separate instances.
	 */
	private static SinaProcessor instance = null;
	
	/**
	 * Overwritten with the stored token on every getAccessToken call.
	 */
	public static Oauth2AccessToken accessToken;
	
	/**
	 * Bound to the looper of the thread that creates the instance, so that thread must have a
	 * looper, normally the main thread.
	 */
	Handler handler = new Handler();
	
	// 微博SSO授权回调的请求码
	public static int ssoRequestCode = 32973;

	Activity activity;

	OnViewChangeListener listener;
	
	public static SinaProcessor getInstance() {
		if (instance == null) {
			instance = new SinaProcessor();
		}
		return instance;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public SinaProcessor() {}
	
	/**
	 * Returns true only for a stored token with a non-empty token string, a positive expiry time
	 * and a session the SDK reports as valid; each check reads the store again.
	 */
	public boolean isAuthorized() {
		if (null != getAccessToken()) {
			if (!StringUtils.isEmpty(getAccessToken().getToken()) && getAccessToken().getExpiresTime() > 0) {
				return getAccessToken().isSessionValid();
			}
		}
		return false;
	}

	public Oauth2AccessToken getAccessToken() {
		accessToken = WeiboTokenStore.readAccessToken(activity);
		return accessToken;
	}

	/**
	 * Clears the stored token and reports logged-out at once; the listener is also kept for later
	 * callbacks.
	 */
	public void logout(OnViewChangeListener listener) {
		this.listener = listener;
		WeiboTokenStore.clearAccessToken(activity);
		if (listener != null) {
			listener.onViewChanged(false);
		}
	}

	/**
	 * The result comes back through onActivityResult and then SinaAuthListener, which notify the
	 * listener stored here.
	 */
	public void authorize(OnViewChangeListener listener) {
		this.listener = listener;
		
		AuthInfo mAuthInfo = new AuthInfo(activity, "YOUR_WEIBO_APP_KEY", "http://www.travel.example", "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog");
		ssoHandler = new SsoHandler(activity, mAuthInfo);
		ssoHandler.authorize(new SinaAuthListener());

	}
	
	/**
	 * Hides the loading dialog when the host is a BaseActivity; other activities are left alone.
	 */
	final void notifyActivity() {
		if (activity instanceof BaseActivity) {
			((BaseActivity) activity).dismissLoadingDialog();
		}
	}

	/**
	 * Only the SSO request code is handled; the loading dialog is hidden even when no handler
	 * exists yet, for example before authorize.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		AppLogger.log("SettingFragment SinaProcessor onActivityResult:----0");
		if (requestCode == ssoRequestCode) {
			if (null != ssoHandler) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
			notifyActivity();
		}
	}

	class SinaAuthListener implements WeiboAuthListener {

		private SinaAuthListener() {}
		
		@Override
		public void onComplete(Bundle values) {

			// A valid session is saved and reported as logged in; an invalid one shows a failure
			// toast and reports logged out. Missing values report logged out too.
			if (null != values) {
				Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
				if (accessToken.isSessionValid()) {
					WeiboTokenStore.writeAccessToken(activity, accessToken);
					if (listener != null) {
						listener.onViewChanged(true);
					}
				} else {
					@SuppressWarnings("unused")
					String code = values.getString("code");
					Toast.makeText(activity, "授权失败", Toast.LENGTH_LONG).show();
					if (listener != null) {
						listener.onViewChanged(false);
					}
				}
			} else {
				if (listener != null) {
					listener.onViewChanged(false);
				}
				Toast.makeText(activity.getApplicationContext(), "Auth error", Toast.LENGTH_SHORT).show();
			}

			notifyActivity();
		}

		@Override
		public void onCancel() {
			if (listener != null) {
				listener.onViewChanged(false);
			}
			notifyActivity();
			// The failure toast is posted to the handler's thread rather than shown directly.
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.auth_failed), Toast.LENGTH_SHORT).show();
				}
			});
		}

		@Override
		public void onWeiboException(WeiboException e) {
			notifyActivity();
			if (listener != null) {
				listener.onViewChanged(false);
			}
			Toast.makeText(activity.getApplicationContext(), "Auth exception : " + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

}

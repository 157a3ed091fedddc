/*
 * Posts a status to Weibo with the access token held by WeiboAuthHelper, without showing any
 * dialog. share hands off to shareViaWeibo, which sends the request asynchronously and stores the
 * token again if it is still valid, or shows a toast when no token exists.
 */
package com.tellevio.android.travel.utils;

import android.app.Activity;
import android.content.Context;

import com.tellevio.android.R;
import com.alsaria.account.login.WeiboAuthHelper;
import com.alsaria.base.share.weibo.AccessTokenKeeper;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.WeiboParameters;

public class SilentShare {
	Context context = null;
	private WeiboAuthHelper loginManager = null;

	public SilentShare(Activity activity) {
		context = activity.getApplicationContext();
		loginManager = new WeiboAuthHelper();
		loginManager.init(activity);
	}

	public void share(String content, String picUrl) {
		shareViaWeibo(content, picUrl);
	}

	private void shareViaWeibo(String content, String picUrl) {
		Oauth2AccessToken accessToken = loginManager.getAccessToken();
		if (accessToken != null) {
			String token = accessToken.getToken();
			String expires = accessToken.getExpiresTime() + "";
			String url = "https://api.weibo.com/2/statuses/update.json";
			WeiboParameters params = new WeiboParameters("YOUR_WEIBO_APP_KEY");
			params.put("source", "YOUR_WEIBO_APP_KEY");
			params.put("access_token", token);
			params.put("status", content);
			// With a picture URL the request switches to the endpoint that posts text with an
			// image URL and adds that URL as the url parameter; otherwise plain text goes to the
			// update endpoint.
			if (!StringUtils.isEmpty(picUrl)) {
				url = "https://api.weibo.com/2/statuses/upload_url_text.json";
				params.put("url", picUrl);
			}
			new AsyncWeiboRunner(context).requestAsync(url, params, "POST", new WeiboShareListener(this));
			// The token is rebuilt from its string and expiry time and saved only while the
			// session is valid.
			WeiboAuthHelper.accessToken = new Oauth2AccessToken(token, expires);
			if (WeiboAuthHelper.accessToken.isSessionValid()) {
				AccessTokenKeeper.saveAccessToken(context, WeiboAuthHelper.accessToken);// 存储一个accessToken
			}
		} else {
			ToastUtil.showToast(context, R.drawable.face_fail, "分享失败，请检查登陆 ！", 0);
		}
	}
}

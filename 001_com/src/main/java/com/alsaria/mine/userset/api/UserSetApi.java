/*
 * Wraps account endpoints behind ApiProvider. Each method builds HttpRequestParams or passes none,
 * picks a URL constant, and hands the reply to the caller's ApiCallback. The two write calls also
 * send a sign parameter, which is the lower-case MD5 of the session id. The class holds no state,
 * so one instance can serve every call.
 */
package com.alsaria.mine.userset.api;

import android.content.Context;

import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.utils.Md5Utils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.mine.base.MineUrls;

import java.io.File;
import java.io.FileNotFoundException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * "我的"接口
 */

public class UserSetApi {

	/**
	 * 个人资料
	 */

	public void getUserInfo(Context context, ApiCallback handler) {
		HttpRequestParams params = new HttpRequestParams();
		ApiProvider.request(context, Urls.UrlEnum.MINE_GET_USER,
				params, handler);
	}

	/**
	 * 更新个人信息
	 */
	public void saveUserData(Context context, Map<String, String> emap,
			ApiCallback handler) throws NoSuchAlgorithmException {
		HttpRequestParams params = new HttpRequestParams();
		// Every map entry becomes a request parameter as is, so the map must not be null.
		for (Map.Entry<String, String> me : emap.entrySet()) {
			params.addParam(me.getKey(), me.getValue());
		}
		// Concatenating with an empty string turns a null session id into the text "null", so the
		// hash never gets null input.
		final String userToken = UserManager.getSessionId(context)
				+ "";
		// NoSuchAlgorithmException is not caught here and goes to the caller, unlike in
		// uploadUserImage.
		params.addParam("sign", Md5Utils.md5Lower(userToken));
		ApiProvider.post(context, MineUrls.MINE_USER_SAVE_DATA, params, handler);
	}

	/**
	 * 获取省份城市列表
	 */
	public void getProvinceCities(Context context,ApiCallback handler) {
		// Takes the cached request path and sends no parameters.
		ApiProvider.requestWithCache(context,
				MineUrls.MINE_USER_GET_USER_PROVINCE_CITIES, null, handler);

	}

	/**
	 * 上传用户头像
	 */

	public void uploadUserImage(Context context, String filePath,
			ApiCallback handler) throws FileNotFoundException {
		String sign = null;
		// Any failure while hashing falls back to an empty sign, and the upload still goes ahead.
		try {
			sign = Md5Utils.md5Lower(UserManager
					.getSessionId(context)
					+ "");
		} catch (Exception e) {
			e.printStackTrace();
			sign = "";
		}

		// The file's name is sent as fileName and the file itself as the userImage part.
		File file = new File(filePath);
		HttpRequestParams params = new HttpRequestParams();
		params.addParam("sign", sign);
		params.addParam("fileName", file.getName());
		params.addFileParam("userImage", file);
		ApiProvider.post(context, MineUrls.MINE_USER_UPDATE_USERIMAGE, params, handler);
	}

	/**
	 * Fetches the VIP application state without any request parameters.
	 */
	public void getApplyVipState(Context context, ApiCallback handler) {
		ApiProvider.request(context, MineUrls.MINE_USER_GET_APPLY_VIP_STATE, null,
				handler);


	}


}

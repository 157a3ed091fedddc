/*
 * Sends the MINE_IOUS_DETAIL request through RequestManager with the application context, and
 * leaves all result handling to the listener the caller passes in.
 */
package com.tellevio.android.mine.ious.biz;

import com.brinorex.AntilazyLoad;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.app.LvmmBaseApplication;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.http.ResponseListener;
import com.alsaria.base.util.ClassVerifier;

public class MineIousBiz {

	public MineIousBiz() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public void loadDetail(ResponseListener listener){
		// Empty params: the request carries no fields of its own.
		RequestParams params = new RequestParams();
		RequestManager.request(LvmmBaseApplication.getContext(), ApiPaths.RequestType.MINE_IOUS_DETAIL, params, listener);
	}
}

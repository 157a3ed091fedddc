/*
 * Forwards the personal page's load requests from a MineView to a MineModelImpl it creates itself.
 * Each load method wraps this presenter in a callback object and hands it to the model, so results
 * arrive through those callbacks rather than as return values. mineView is package-private, so
 * classes in this package can read it.
 */
package com.tellevio.android.mine.homepage.presenter;

import android.content.Context;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.app.LvmmBaseApplication;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.mine.homepage.model.MineModel;
import com.alsaria.mine.homepage.model.impl.MineModelImpl;
import com.alsaria.mine.homepage.view.MineView;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;

public class MinePresenter {

	private MinePresenter() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * Each presenter gets its own model instance; only this constructor sets mineView.
	 */
	public MinePresenter(MineView mineView){
		this.mineView = mineView;
		mineModel = new MineModelImpl();
	}
	
	public void loadUserInfo() {
		UserInfoCallback loadUserInfoListener = new UserInfoCallback(this);
		mineModel.loadUserInfo(loadUserInfoListener);
	}
	
	public void loadMessageCount() {
		MessageCountCallback loadMessageCountListener = new MessageCountCallback(this);
        mineModel.loadMessageCount(loadMessageCountListener);
	}
	
	/**
	 * 请求账户信息接口
	 */
	
	public void loadAccountInfo() {
		// Returns without any request when the saved "isLogin" flag is true or the saved
		// "app_action" int is 2. Only otherwise is a callback built and the account request made.
		if(SharedPrefsUtil.getBoolean(LvmmBaseApplication.getAppContext(), "isLogin") ||
				SharedPrefsUtil.getInt(LvmmBaseApplication.getAppContext(), "app_action") == 2) {
			return;
		}
		AccountInfoCallback loadAccountInfoListener = new AccountInfoCallback(this, false);
		mineModel.loadAccountInfo(loadAccountInfoListener);
	}
	
	/**
	 * The context is passed through to the model, unlike the other three loads.
	 */
	public void loadUserLevel(Context context) {
		UserLevelCallback loadUserLevelListener= new UserLevelCallback(this);
		mineModel.loadUserLevel(context, loadUserLevelListener);
	}

	MineView mineView;
	private MineModel mineModel;
}

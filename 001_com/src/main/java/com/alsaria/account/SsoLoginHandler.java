/*
 * Hosts a target fragment in the activity's fragment_container, first showing a LoginFragment when
 * the user is not logged in and the launching intent does not allow that. attach must be called
 * before showFragment, since the activity is used without a null check. The transaction field is
 * shared with replaceFragment, so each path begins a new transaction, fills it and commits it. The
 * registered LoginCallback is notified each time the target fragment is shown.
 */
package com.alsaria.account;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.alsaria.account.login.LoginFragment;
import com.alsaria.account.login.OnFinishCallback;
import com.alsaria.android.account.pbc.contract.SsoDelegate;
import com.alsaria.android.account.pbc.login.LoginCallback;
import com.alsaria.android.archmage.annotation.ServiceImpl;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;

@ServiceImpl
public class SsoLoginHandler implements SsoDelegate {

	private FragmentActivity activity;
	/**
	 * Stays 0 until showFragment takes the login path, then holds 1 until the login finish
	 * callback resets it.
	 */
	private int loginState;
	private LoginFragment loginFragment;
	private LoginCallback callback;
	private FragmentTransaction transaction;

	@Override
	public void attach(FragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void showFragment(Bundle savedInstanceState, final LvmmBaseFragment fragment, final String tag, int layoutId) {
		Bundle bundle = activity.getIntent().getBundleExtra("bundle");
		// A missing "bundle" extra, or one without the flag, counts as false, so login is required
		// by default.
		boolean allowUnLogin = bundle != null && bundle.getBoolean("allowUnLogin");

		AppLogger.logInfo("SsoActivity onCreate() allow:" + allowUnLogin);

		// 未登录则跳到登录页面，登录成功后再加载
		if (!UserManager.isLoggedIn(activity) && !allowUnLogin) {
			DisplayUtils.setStatusBarColor(activity, R.color.color_ffffff);

			OnFinishCallback finishCallback = new OnFinishCallback() {
				@Override
				public void onFinish() {
					// After login, this callback uses the saved target fragment and tag to notify,
					// clear loginState and swap the login page for the target. It needs a fresh
					// transaction because the earlier one has already been committed.
					notifyCallback();

					loginState = 0;

					transaction = activity.getSupportFragmentManager().beginTransaction();

					replaceFragment(fragment, tag);

					transaction.commitAllowingStateLoss();

					DisplayUtils.setStatusBarColor(activity, R.color.primary_dark);
				}
			};
			loginState = 1;

			AppLogger.logInfo("SsoActivity onCreate() need login callback:" + finishCallback);

			loginFragment = new LoginFragment(finishCallback);

			transaction = activity.getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.fragment_container, loginFragment);
			transaction.commitAllowingStateLoss();
		} else {
			AppLogger.logInfo("SsoActivity onCreate() success login ");

			notifyCallback();

			transaction = activity.getSupportFragmentManager().beginTransaction();
			replaceFragment(fragment, tag);
			transaction.commitAllowingStateLoss();
		}
	}

	private void replaceFragment(LvmmBaseFragment fragment, String tag) {
		// An empty tag replaces the container's fragment without a tag.
		if (StringUtils.isEmpty(tag)) {
			transaction.replace(R.id.fragment_container, fragment);
		} else {
			transaction.replace(R.id.fragment_container, fragment, tag);
		}
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// loginFragment is set only on the login path, so results that arrive when login was
		// skipped are dropped here.
		if (loginFragment != null) {
			loginFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public int getContainerId() {
		// 1：正在显示登录页面（LoginFragment），0：已显示目标页面
		return loginState;
	}

	@Override
	public void setLoginCallback(LoginCallback callback) {
		this.callback = callback;
	}

	@Override
	public LoginCallback getLoginCallback() {
		return callback;
	}

	private void notifyCallback() {
		if (callback != null) {
			callback.onLoginResult("");
		}
	}
}

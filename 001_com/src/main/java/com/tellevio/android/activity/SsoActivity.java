/*
 * Shows an activity's content fragment only for a logged-in session or when the intent's "bundle"
 * extra sets allowUnLogin. Otherwise it shows a LoginFragment, given a LoginCallback2 that holds
 * the target fragment and tag. Both paths replace R.id.fragment_container, which the layout passed
 * as container must contain. Activity results are forwarded to a LoginProcessor set through
 * setLoginProcessor.
 */
package com.tellevio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.Utils.LoginProcessor;
import com.tellevio.android.fragment.LoginFragment;
import com.alsaria.base.app.BaseActivity;
import com.alsaria.base.app.BaseFragment;
import com.alsaria.base.user.session.UserSession;
import com.alsaria.android.foundation.utils.StringUtils;

public class SsoActivity extends BaseActivity {
	/**
	 * Stays 0 unless launchWithTag took the login path, where it becomes 1; snapshotImageCache
	 * returns it.
	 */
	protected int loginState;
	protected CallBack callBack;
	
	FragmentTransaction transaction;
	LoginProcessor loginProcessor;
	
	public void launch(Bundle savedInstanceState, BaseFragment fragment, int container) {
		launchWithTag(savedInstanceState, fragment, "", container);
	}
	
	public void launchWithTag(Bundle savedInstanceState, BaseFragment fragment, String tag, int container) {
		// super.onCreate runs here, before setContentView and the fragment transaction that need
		// the created activity.
		super.onCreate(savedInstanceState);
		setContentView(container);
		Bundle bundle = getIntent().getBundleExtra("bundle");
		boolean allowUnLogin = false;
		
		// A missing bundle or a missing allowUnLogin key both leave allowUnLogin false, so only a
		// logged-in session shows the fragment.
		if (null != bundle && bundle.getBoolean("allowUnLogin")) allowUnLogin = true;
		
		if (UserSession.isLoggedIn(this) || allowUnLogin) {
			trimImageCache();
			transaction = getSupportFragmentManager().beginTransaction();
			replaceFragment(fragment, tag);
			// commitAllowingStateLoss lets the commit go through even after state was saved, where
			// commit would throw.
			transaction.commitAllowingStateLoss();
		} else {
			BaseFragment loginFragement = new LoginFragment(new LoginCallback2(this, fragment, tag));
			loginState = 1;
			transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.fragment_container, loginFragement);
			transaction.commitAllowingStateLoss();
		}
	}
	
	private void replaceFragment(BaseFragment fragment, String tag) {
		if (StringUtils.isEmpty(tag)) {
			transaction.replace(R.id.fragment_container, fragment);
		} else {
			transaction.replace(R.id.fragment_container, fragment, tag);
		}
	}
	
	private void trimImageCache() {
		if (null != callBack) {callBack.onResult("");}
	}

	public void setLoginProcessor(LoginProcessor loginProcessor) {
		this.loginProcessor = loginProcessor;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (null != loginProcessor) loginProcessor.onActivityResult(requestCode, resultCode, data);
	}
	
	
	
	public int snapshotImageCache() {
		return loginState;
	}
	
	public interface CallBack {
		void onResult(String key); 
	}
	
}

/*
 * Activity base that passes its single-sign-on work to an SsoDelegate obtained from
 * ServiceLocator. Each entry point calls ensureDelegate first, so the delegate is fetched and
 * attached to this activity on first use. onDestroy clears the stored LoginCallback, leaving the
 * delegate without it once the activity ends.
 */
package com.alsaria.android.account.pbc.login;

import android.content.Intent;
import android.os.Bundle;

import com.alsaria.android.account.pbc.contract.SsoDelegate;
import com.alsaria.android.archmage.runtime.ServiceLocator;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;

public class SsoActivity extends LvmmBaseActivity{

	private SsoDelegate delegate;

	public void showFragment(Bundle bundle, LvmmBaseFragment fragment, int containerId) {
		ensureDelegate();
		//初始化当前fragment
		initAndShowFragment(bundle, fragment, "", containerId);
	}

	/**
	 * Calls super.onCreate and setContentView itself, passing containerId as the layout resource,
	 * before the delegate shows the fragment.
	 */
	public void initAndShowFragment (Bundle bundle, LvmmBaseFragment fragment, String tag, int containerId) {
		super.onCreate(bundle);
		setContentView(containerId);
		ensureDelegate();
		delegate.showFragment(bundle, fragment, tag, containerId);
	}

	public int getContainerId() {
		ensureDelegate();
		return delegate.getContainerId();
	}

	/**
	 * The lookup and attach happen once per activity instance; later calls reuse the cached
	 * delegate.
	 */
	private void ensureDelegate() {
		if (delegate == null) {
			delegate = ServiceLocator.getService(SsoDelegate.class);
			delegate.attach(this);
		}
	}

	protected void setLoginCallback(LoginCallback loginCallback) {
		ensureDelegate();
		delegate.setLoginCallback(loginCallback);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (delegate != null && delegate.getLoginCallback() != null) {
			delegate.setLoginCallback(null);
		}
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ensureDelegate();
		delegate.handleActivityResult(requestCode, resultCode, data);
	}
}

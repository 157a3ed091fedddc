/*
 * Activity that hands fragment hosting, the selected index, a listener and activity results to an
 * SsoDelegate fetched from Archmage on first use and bound to this activity. Each public entry
 * point calls initDelegate first, so the fetch happens lazily whichever of them runs first.
 */
package com.alsaria.base;

import android.content.Intent;
import android.os.Bundle;

import com.alsaria.archmage.internal.ServiceNotFoundException;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.service.SsoDelegate;
import com.alsaria.base.framework.archmage.Archmage;

public class SsoActivity extends LvmmBaseActivity {
	private SsoDelegate delegate;

	public void openFragment(Bundle savedInstanceState,LvmmBaseFragment fragment,int contentId) {
		initDelegate();
		openFragmentWithTag(savedInstanceState, fragment, "", contentId);
	}

	/**
	 * Calls super.onCreate and setContentView itself, and only then lets the delegate add the
	 * fragment under the given tag.
	 */
	public void openFragmentWithTag(Bundle savedInstanceState,LvmmBaseFragment fragment,String tag,int contentId){
		super.onCreate(savedInstanceState);
		setContentView(contentId);
		initDelegate();
		delegate.openFragmentWithTag(savedInstanceState, fragment, tag, contentId);
	}

	/**
	 * If the lookup throws ServiceNotFoundException the trace is printed and delegate stays null,
	 * so the next call repeats the lookup.
	 */
	private void initDelegate(){
		try {
			if(delegate==null) {
                delegate = Archmage.get(SsoDelegate.class);
                delegate.init(this);
            }
		} catch (ServiceNotFoundException e) {
			e.printStackTrace();
		}
	}

	public int getSelectedIndex() {
		initDelegate();
		return delegate.getSelectedIndex();
	}

	protected void setListener(SsoDelegate.Listener listener) {
		initDelegate();
		delegate.setListener(listener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		initDelegate();
		delegate.onActivityResult(requestCode, resultCode, data);
	}
}

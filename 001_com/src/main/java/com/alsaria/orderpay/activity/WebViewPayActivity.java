/*
 * Hosts the hybrid web fragment from SchemaRouter in fragment_container and forwards activity
 * results to it. If the router returns no fragment, the container stays empty and results reach
 * only the base class.
 */
package com.alsaria.orderpay.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.webview.WebCallback;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.orderpay.R;

@Target(path="/orderpay/WebViewPayActivity")
public class WebViewPayActivity extends LvmmBaseActivity implements WebCallback {

	private Fragment webFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		webFragment = SchemaRouter.getSchemaFragment("hybrid/LvmmWebFragment");
		if (webFragment != null) {
			FragmentTransaction transaction  = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.fragment_container, webFragment);
			transaction.commitAllowingStateLoss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwarded before super, so the web fragment handles the result first.
		if (webFragment != null) {
			webFragment.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onUrlChanged(String url) {

	}
}

/*
 * Hosts one DestinationOrderCancelFragment: onCreate inflates the shared container layout and
 * places the fragment in fragment_container, passing along the Bundle stored under the intent's
 * "bundle" extra.
 */
package com.tellevio.android.order.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.order.fragment.DestinationOrderCancelFragment;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.util.ClassVerifier;

/**
 * 订单取消页面
 */
public class DestinationOrderCancelActivity extends LvmmBaseActivity {

	public DestinationOrderCancelActivity() {
		if (ClassVerifier.enabled) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);

		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		DestinationOrderCancelFragment frag = new DestinationOrderCancelFragment();
		t.replace(R.id.fragment_container, frag);
		// Arguments set after replace but before commit still reach the fragment, since the
		// transaction only takes effect on commit; a missing extra gives null arguments.
		frag.setArguments(getIntent().getBundleExtra("bundle"));
		t.commit();
	}

}

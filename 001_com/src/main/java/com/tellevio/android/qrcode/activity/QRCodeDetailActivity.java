/*
 * Shows the e-ticket detail screen by placing a QRCodeDetailFragment in the layout's common
 * container and passing it, as arguments, the Bundle stored under the intent extra "bundle".
 * onResume and onPause report page start and page end to AnalyticsTracker under one page code.
 */
package com.tellevio.android.qrcode.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.Utils.AnalyticsTracker;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.qrcode.fragment.QRCodeDetailFragment;

//电子票详情界面
public class QRCodeDetailActivity
extends BaseFragMentActivity
{
	QRCodeDetailFragment detailFragment = new QRCodeDetailFragment();
	
	@Override 
	protected void onCreate(Bundle bundle) { 
		super.onCreate(bundle);
		setContentView(R.layout.fragment_detail);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.common_container, detailFragment);
		
		// The arguments are set before commit so that the fragment's onCreate can read them. If
		// the extra is missing, the arguments are null and the fragment then finishes this
		// activity.
		Bundle bd = this.getIntent().getBundleExtra("bundle");
		detailFragment.setArguments(bd);
		fragmentTransaction.commit();
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsTracker.onPageStart(this, "WD091");
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsTracker.onPageEnd(this, "WD091");
	}
}

/*
 * Shows the electronic voucher detail screen. It places a QRCodeDetailFragment in the container
 * layout, hands it the intent's "bundle" extra as arguments, and reports analytics events on
 * resume and pause.
 */
package com.alsaria.mine.qrcode.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.mine.R;
import com.alsaria.mine.qrcode.ui.fragment.QRCodeDetailFragment;

/**
 * 电子凭证详情界面
 */
@Target(path = "/mine/QRCodeDetailActivity")
public class QRCodeDetailActivity extends LvmmBaseActivity {

	/**
	 * Created along with the activity object, so each activity instance, including one recreated
	 * after a configuration change, adds a fresh fragment in onCreate.
	 */
	QRCodeDetailFragment detailFragment = new QRCodeDetailFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(R.id.fragment_container, detailFragment);
		Bundle bundle = getIntent().getBundleExtra("bundle");
		// The arguments are attached after replace() but before commit(), so they are in place
		// before the transaction runs.
		detailFragment.setArguments(bundle);
		transaction.commit();
	}

	@Override
	public void onResume() {
		super.onResume();
		Analytics.trackEvent(this, "");
	}
	@Override
	public void onPause() {
		super.onPause();
		Analytics.recordEvent(this, "");
	}
}

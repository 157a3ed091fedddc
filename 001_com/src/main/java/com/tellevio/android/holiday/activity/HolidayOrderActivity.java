/*
 * Hosts HolidayOrderFragment and relays activity callbacks to it: onCreate first checks the
 * "bundle" extra, then gives that extra to the fragment as arguments, and onActivityResult and
 * onClick are passed on to the same fragment whenever it exists.
 */
package com.tellevio.android.holiday.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.tellevio.android.R;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.holiday.fragment.HolidayOrderFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class HolidayOrderActivity extends BaseFragMentActivity {

	private Bundle orderBundle = null;
	private HolidayOrderFragment orderFragment = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.holiday_common_layout_frgment);
		// Runs before the fragment is built; finish() only schedules closing, so with a null extra
		// onCreate still goes on and commits the fragment with null arguments.
		saveCacheKeys();
		
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("bundle");
		orderFragment = new HolidayOrderFragment();
		orderFragment.setArguments(bundle);
		
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(R.id.layHolidayCommonFrgmentLay, orderFragment);
		transaction.commit();
	}
	/**
	 * 读取传入的bundle，为空时关闭页面
	 */
	private void saveCacheKeys() {
		orderBundle = getIntent().getBundleExtra("bundle");
		if (orderBundle == null) {
			finish();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The fragment sees the result before the base class handles it.
		if(orderFragment != null){
			orderFragment.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onClick(View v) {
		// The click is first recorded through NBSEventTrace, then handed to the fragment.
		NBSEventTrace.onClickEvent(v);
		if(orderFragment != null){
			orderFragment.onClick(v);
		}
	}
}

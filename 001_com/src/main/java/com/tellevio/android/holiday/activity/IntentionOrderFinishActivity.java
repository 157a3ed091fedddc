/*
 * Shows IntentionOrderFinishFragment full screen: onCreate loads the shared holiday container
 * layout and, in one committed transaction, puts a new fragment there whose arguments are the
 * Bundle under the intent's "bundle" extra.
 */
package com.tellevio.android.holiday.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.holiday.fragment.IntentionOrderFinishFragment;

/**
 * 意向下单成功
 *
 */
public class IntentionOrderFinishActivity extends BaseFragMentActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.holiday_common_layout_frgment);
		Intent intent = getIntent();
		final Bundle bundle = intent.getBundleExtra("bundle");
		IntentionOrderFinishFragment mFragment = new IntentionOrderFinishFragment();
		mFragment.setArguments(bundle);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// replace removes whatever the container holds, including a fragment restored after
		// recreation, so only this new instance is left there.
		transaction.replace(R.id.layHolidayCommonFrgmentLay, mFragment);
		transaction.commit();
	}

}

package com.tellevio.android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.fragment.BonusAccountTuikuanFragment;
import com.alsaria.base.app.LvmmBaseActivity;

public class BonusAccountTuikuan extends LvmmBaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		BonusAccountTuikuanFragment fragment = new BonusAccountTuikuanFragment();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// replace removes whatever already sits in fragment_container, including a fragment
		// restored from saved state, so only this one is shown.
		transaction.replace(R.id.fragment_container, fragment);
		transaction.commit();
	}
}

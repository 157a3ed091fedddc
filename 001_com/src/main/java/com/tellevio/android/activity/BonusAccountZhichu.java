/*
 * Full-screen host for BonusAccountZhichuFragment: onCreate inflates the shared container layout
 * and puts the fragment, which gets no arguments, into fragment_container in one transaction.
 */
package com.tellevio.android.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.fragment.BonusAccountZhichuFragment;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;

public class BonusAccountZhichu extends LvmmBaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		BonusAccountZhichuFragment fragment = new BonusAccountZhichuFragment();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// replace clears whatever fragment already occupies the container before adding this one,
		// so only one fragment is ever shown there.
		transaction.replace(R.id.fragment_container, fragment);
		transaction.commit();
	}
}

/*
 * Official guide list screen: it reads "id" from the intent's "bundle" extra, passes it to the
 * RaidersOfficialFragment constructor, and shows that fragment with a replace transaction.
 */
package com.tellevio.android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.fragment.RaidersOfficialFragment;

/**
 * 攻略官方列表
 * */
public class RaidersOfficialActivity extends BaseFragMentActivity {

	RaidersOfficialFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.one_child_fragment);
		// An exception while building the fragment, such as from a missing bundle, is caught and
		// printed, and the transaction below still runs.
		try{
			Bundle bundle = getIntent().getBundleExtra("bundle");
			fragment = new RaidersOfficialFragment(bundle.getString("id"));
		}catch (Exception e) {
			e.printStackTrace();
		}
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(2131558554, fragment);
		ft.commit();
	}
	
}

/*
 * Reader screen for one official guide. The "id" from the intent's "bundle" extra goes to the
 * RaidersOfficialReaderDetailsFragment constructor, the fragment is shown through a replace
 * transaction, and its release method is called on destroy.
 */
package com.tellevio.android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.fragment.RaidersOfficialReaderDetailsFragment;

public class RaidersOfficialReaderActivity extends BaseFragMentActivity {
	
	RaidersOfficialReaderDetailsFragment fragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.one_child_fragment);
	
		
		Bundle bundle = getIntent().getBundleExtra("bundle");
		// Precondition: the intent carries the "bundle" extra. If that bundle has no "id", null is
		// passed to the constructor.
		fragment = new RaidersOfficialReaderDetailsFragment(bundle.getString("id"));
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(2131558554, fragment);
		ft.commit();
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// release is called after super.onDestroy, and only if onCreate got as far as creating the
		// fragment.
		if (fragment != null) {
			fragment.release();

		}
	}
	
	
}

/*
 * Contact-type picker screen. It gives the support action bar the title-bar background with no
 * home icon or title, then shows a ContactTypeFragment in content_frame.
 */
package com.tellevio.android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;
import com.tellevio.android.R;
import com.tellevio.android.fragment.ContactTypeFragment;

/**
 * @说明 选择联系人类型页
 */
public class ContactTypeActivity extends BaseFragMentActivity {

	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_main);
		ActionBar actionBar = getSupportActionBar();

		actionBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.layout_titlebar_bg));

		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		Bundle bundle = getIntent().getBundleExtra("bundle");

		ContactTypeFragment frag = new ContactTypeFragment();
		// The incoming "bundle" extra is passed on unchanged as the fragment's arguments, and it
		// is null when the intent lacks it.
		frag.setArguments(bundle);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.content_frame, frag);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.commit();
	};

}

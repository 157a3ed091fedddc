/*
 * Hosts the profile fragment in the shared container layout; the activity keeps no state of its
 * own and only forwards the intent's "bundle" extra.
 */
package com.alsaria.mine.userset.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.mine.R;
import com.alsaria.mine.userset.ui.fragment.MineUserSetFragment;

/**
 * 个人资料页面：头像、昵称、性别、生日等，内容在 MineUserSetFragment。
 */
public class MineUserSetActivity extends LvmmBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);

		MineUserSetFragment fragment = new MineUserSetFragment();
		fragment.setArguments(getIntent().getBundleExtra("bundle"));

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// replace, not add, removes whatever the container already holds; onCreate runs again
		// after recreation, and a fresh fragment then replaces the one the system restored.
		ft.replace(R.id.fragment_container, fragment);
		ft.commit();
	}

}

/*
 * Shows a ModifyMailFragment as the only content of the activity_container layout, handing it the
 * Bundle that the launching Intent carried under the "bundle" extra.
 */
package com.alsaria.mine.userset.ui.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.mine.R;
import com.alsaria.mine.userset.ui.fragment.ModifyMailFragment;

/**
 * 修改绑定邮箱页面
 */
public class ModifyMailActivity extends  LvmmBaseActivity {
	private ModifyMailFragment mailFragment;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		setContentView(R.layout.activity_container);

		mailFragment = new ModifyMailFragment();
		// Null when the Intent has no "bundle" extra; the fragment then simply gets no arguments.
		Bundle bundle = getIntent().getBundleExtra("bundle");

		mailFragment.setArguments(bundle);

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// 替换容器中的Fragment
		ft.replace(R.id.fragment_container, mailFragment);
		ft.commit();
	}

}

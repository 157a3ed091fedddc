/*
 * Entry from the home page's top search box. It places a V7BaseSearchFragment in the container and
 * gives it the caller's "bundle" extra with shakeable set to true and from set to "from_v5_index".
 */
package com.tellevio.android.search;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.search.fragment.V7BaseSearchFragment;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;

/**
 * 首页顶部的搜索框，点击进入
 */
public class V7IndexSearchActivity extends LvmmBaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		Bundle data = getIntent().getBundleExtra("bundle");
		if (data == null) {
			data = new Bundle();
		}
		data.putBoolean("shakeable", true);
		data.putString("from", "from_v5_index");
		// A non-empty comefrom from the caller is stored in shared preferences under the same key.
		// An empty or missing one leaves any earlier stored value as it was.
		if (!StringUtils.isEmpty(data.getString("comefrom"))) {
			SharedPrefsUtil.putString(this, "comefrom", data.getString("comefrom"));
		}

		V7BaseSearchFragment fragment = new V7BaseSearchFragment();
		fragment.setArguments(data);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// Added without a tag, unlike the other search screens, so it can't be found by the tag
		// ticketSeacherFragment.
		fragmentTransaction.replace(R.id.fragment_container, fragment);
		fragmentTransaction.commitAllowingStateLoss();
	}
}

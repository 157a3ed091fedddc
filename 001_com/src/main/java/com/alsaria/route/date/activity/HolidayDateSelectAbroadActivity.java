/*
 * Hosts a HolidayDateSelectFragment in the container layout and hands it the intent's "bundle"
 * extra as its arguments. For group-holiday callers the client quantity arrives as JSON. It is
 * parsed into a serializable ClientQuantity before the fragment is created. Activity results are
 * passed on to that fragment.
 */
package com.alsaria.route.date.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientQuantity;
import com.alsaria.route.date.fragment.HolidayDateSelectFragment;

@Target(path = "/route/HolidayDateSelectAbroadActivity")
public class HolidayDateSelectAbroadActivity extends LvmmBaseActivity{
	private HolidayDateSelectFragment fragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		//优化布局层级
		getWindow().setBackgroundDrawable(null);
		Bundle args = getIntent().getBundleExtra("bundle");
		String from = args.getString("from");
		// TextUtils.equals accepts a null "from". Parsing needs both the group-holiday source and
		// the "clientQuantityFromSpecial" key.
		if (TextUtils.equals(from, "from_group_holiday") && args.containsKey("clientQuantityFromSpecial")) {
			String clientQuantityStr = args.getString("clientQuantityFromSpecial");
			ClientQuantity clientQuantity = JsonUtils.fromJson(clientQuantityStr, ClientQuantity.class);
			// The fragment reads this key with getSerializable, so it has to be stored before
			// setArguments.
			args.putSerializable("clientQuantity", clientQuantity);
		}
		fragment = new HolidayDateSelectFragment();
		fragment.setArguments(args);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragment_container, fragment);
		transaction.commit();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Covers results that arrive before onCreate has assigned the fragment.
		if(fragment != null) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}

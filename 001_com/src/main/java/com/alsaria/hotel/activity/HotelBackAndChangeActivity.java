/*
 * Hosts the refund and change notes screen in a single fragment container, passing the caller's
 * "bundle" extra unchanged as the fragment's arguments.
 */
package com.alsaria.hotel.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.hotel.R;
import com.alsaria.hotel.fragment.HotelBackAndChangeFragment;

/**
 * 退改说明页面.
 */
@Target(path= "/hotel/HotelBackAndChangeActivity")
public class HotelBackAndChangeActivity extends LvmmBaseActivity{
	
    /**
     * 关于退改说明的fragment页面.
     */
	private HotelBackAndChangeFragment changeFragment;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		
		changeFragment = new HotelBackAndChangeFragment();
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("bundle");
		// Without a "bundle" extra the fragment receives null arguments.
		changeFragment.setArguments(bundle);							//接收数据并且传递到fragment页面.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragment_container, changeFragment);	//替换.
		// commit is asynchronous, so the fragment is not yet attached when onCreate returns.
		transaction.commit();
	}
}

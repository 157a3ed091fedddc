/*
 * Hosts the check-in date change screen by giving the caller's "bundle" extra to a new fragment
 * and putting that fragment into the container.
 */
package com.alsaria.hotel.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.hotel.R;
import com.alsaria.hotel.fragment.HotelChangeLiveDateFragment;

/**
 * 修改入住日期页面
 */
@Target(path= "/hotel/HotelChangeLiveDateActivity")
public class HotelChangeLiveDateActivity extends LvmmBaseActivity{
	
	private HotelChangeLiveDateFragment liveDateFragment;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		
		liveDateFragment = new HotelChangeLiveDateFragment();
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("bundle");
		// A missing extra leaves the fragment with null arguments.
		liveDateFragment.setArguments(bundle);							//接收数据并且传递到fragment页面.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragment_container, liveDateFragment);	//替换.
		// commit is asynchronous, so the fragment attaches after onCreate returns.
		transaction.commit();
	}
}

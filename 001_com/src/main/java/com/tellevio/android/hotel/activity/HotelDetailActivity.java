/*
 * Hosts the HotelDetailBookFragment in its own layout and routes two activity callbacks to it.
 * Activity results go straight to the fragment. Every key press is handed to the fragment's
 * onKeyDown and reported as handled.
 */
package com.tellevio.android.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.tellevio.android.R;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.hotel.fragment.HotelDetailBookFragment;

/**
 * 酒店详情预订页面
 */
public class HotelDetailActivity extends BaseFragMentActivity {

	private HotelDetailBookFragment bookFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_bookfillfragment);
		
		bookFragment = new HotelDetailBookFragment();
		Bundle bundle = getIntent().getBundleExtra("bundle");
		bookFragment.setArguments(bundle);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragment_container, bookFragment).commit();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super.onActivityResult is not called, so results reach only this fragment. bookFragment
		// is set in onCreate, before any result can arrive.
		bookFragment.onActivityResult(requestCode, resultCode, data);
	}
	
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 所有按键都交给预订页处理
		if (bookFragment !=null) {
			bookFragment.onKeyDown(keyCode,event);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		// The fragment's own return value is ignored. Returning true stops the default key
		// handling, so leaving the page depends entirely on the fragment.
		return true;
	}

}

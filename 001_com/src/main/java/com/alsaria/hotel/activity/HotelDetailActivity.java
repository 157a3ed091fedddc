/*
 * Hosts the hotel detail and booking fragment, passing it the "bundle" extra and then forwarding
 * activity results and key presses to it.
 */
package com.alsaria.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.hotel.R;
import com.alsaria.hotel.fragment.HotelDetailBookFragment;

/**
 * 酒店详情.
 */
@Target(path= "/hotel/HotelDetailActivity")
public class HotelDetailActivity extends LvmmBaseActivity{

	private HotelDetailBookFragment bookFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_detail_layout);
		// 1. 创建fragment并传入参数
		bookFragment = new HotelDetailBookFragment();
        Bundle bundle = getIntent().getBundleExtra("bundle");
		bookFragment.setArguments(bundle);
        // 2. 替换
		FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
		tran.replace(R.id.fragment_container, bookFragment );
		// 3. 切换提交
		tran.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super.onActivityResult is not called, so results reach only bookFragment.
		bookFragment.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Whenever the fragment exists, every key, back included, is consumed here and the default
		// handling is skipped. The fragment's own return value is ignored.
		if (bookFragment != null ){
			bookFragment.onKeyDown(keyCode, event);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

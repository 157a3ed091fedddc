/*
 * Hosts the hotel keyword page in a single container and hands it every extra from the starting
 * intent as the fragment's arguments.
 */
package com.alsaria.hotel.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.hotel.R;
import com.alsaria.hotel.fragment.HotelKeywordFragment;

/**
 * 酒店关键字页面
 */
@Target(path= "/hotel/HotelKeywordActivity")
public class HotelKeywordActivity extends LvmmBaseActivity{

	HotelKeywordFragment keywordFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);

		Intent intent = getIntent();
		keywordFragment = new HotelKeywordFragment();
		// Unlike the pages that read a "bundle" extra, this one uses the whole extras set, so
		// callers put their keys directly on the intent.
		Bundle bundle = intent.getExtras();
		keywordFragment.setArguments(bundle);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragment_container, keywordFragment);
		transaction.commit();
	}
}

/*
 * Shows the travel search fragment in the shared container. When later intents arrive, it passes
 * their from_yuyin flag on to that fragment.
 */
package com.tellevio.android.travel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.travel.activity.base.BaseTravelActivty;
import com.tellevio.android.travel.fragment.TravelSearchFragment;

/**
 * 发游记内的text搜索界面
 * 
 *
 */
public class TravelSearchActivty extends BaseTravelActivty {
	
	private TravelSearchFragment searchFragment = null;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        getSupportActionBar().show();
        searchFragment = new TravelSearchFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment_container, searchFragment);
        ft.commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Runs when the already-running activity receives a new intent, and searchFragment was set
        // in onCreate, which always runs first. A missing from_yuyin key reads as false. getIntent
        // still returns the original intent, because setIntent is not called.
        Bundle bundle = intent.getBundleExtra("bundle");
        if(bundle != null){
            boolean fromYuyin = bundle.getBoolean("from_yuyin");
            searchFragment.setFromYuyin(fromYuyin);
        }
        super.onNewIntent(intent);
    }
    
}

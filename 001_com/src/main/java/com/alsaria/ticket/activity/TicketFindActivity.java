/*
 * Hosts TicketFindFragment in the shared container layout and reports page resume and pause to
 * StatisticsUtil. The back key is handled by goBackToMain. It either simply finishes, when the app
 * state asks not to return to the main screen, or it resets the home tab and routes to the main
 * activity.
 */
package com.alsaria.ticket.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.app.LvmmBaseApplication;
import com.alsaria.base.collector.AnalyticsCollector;
import com.alsaria.base.router.ActivityRouter;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.ticket.R;
import com.alsaria.ticket.fragment.TicketFindFragment;
import com.alsaria.android.foundation.utils.DisplayUtils;

public class TicketFindActivity extends LvmmBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		TicketFindFragment findFragment = new TicketFindFragment();
		FragmentManager findFragmentManager = getSupportFragmentManager();
		FragmentTransaction findFragmentTransaction = findFragmentManager.beginTransaction();
		findFragmentTransaction.replace(R.id.fragment_container, findFragment);
		findFragmentTransaction.commit();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		StatisticsUtil.onPageResume(this, "");
	}

	@Override
	public void onPause(){
		super.onPause();
		StatisticsUtil.onPagePause(this, "");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// For the back key, flag stays false, so the key is not reported as consumed.
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			goBackToMain();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * A set "not return to main" flag is cleared, so only this one exit skips the main screen.
	 * Otherwise the home tab index is reset to 0 and the main activity is started with
	 * FLAG_ACTIVITY_CLEAR_TOP. The soft keyboard is hidden in both cases.
	 */
	private void goBackToMain() {
		DisplayUtils.hideSoftInput(this);
		LvmmBaseApplication application = (LvmmBaseApplication) this.getApplication();
		if(application.appState.isNotReturnMainActivity()) {
			application.appState.setNotReturnMainActivity(false);
			this.finish();
		} else {
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// 刷新首页焦点
			LvmmBaseApplication.getInstance().appState.setIndexTab(0);
			ActivityRouter.start(this, "main/MainActivity", intent);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnalyticsCollector.collectEvent("");
	}
}

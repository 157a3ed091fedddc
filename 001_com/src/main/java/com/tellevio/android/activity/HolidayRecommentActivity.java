/*
 * Shows user reviews: reads a score list and a review count from the intent's "bundle" extra and
 * passes them, plus the whole bundle as arguments, to a HolidayRecommentFragment.
 */
package com.tellevio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.fragment.HolidayRecommentFragment;
import com.tellevio.android.view.ActionBarView;

import java.util.ArrayList;

/**
 * @ClassName: HolidayRecommentActivity
 * @Description: 用户点评页面
 * 
 */
public class HolidayRecommentActivity extends BaseFragMentActivity {

	private ActionBarView actionBar;
	private HolidayRecommentFragment recommentFragment;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.generic_layout);
		actionBar = new ActionBarView(this, true);
		actionBar.init();
		actionBar.getTitleView().setText("用户点评");
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("bundle");
		ArrayList placeCmtScoreList = (ArrayList) bundle.getSerializable("placeCmtScoreList");
		// Bundle.getInt returns 0 when "cmtNum" is absent.
		int cmtNum = bundle.getInt("cmtNum");
		// Without a score list there is nothing to show, so the activity closes instead of adding
		// the fragment.
		if (null == placeCmtScoreList) {
			finish();
		} else {
			recommentFragment = new HolidayRecommentFragment(placeCmtScoreList, cmtNum);
			recommentFragment.setArguments(bundle);
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.replace(R.id.contentLayout, recommentFragment).commit();
		}
	}

}

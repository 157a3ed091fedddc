/*
 * Hosts a MineCommonInfoFragment in the container layout, with no arguments taken from the intent.
 */
package com.alsaria.mine.commoninfo.ui.activity;

import android.os.Bundle;

import com.alsaria.account.SsoActivity;
import com.alsaria.mine.R;
import com.alsaria.mine.commoninfo.ui.fragment.MineCommonInfoFragment;

public class MineCommonInfoActivity extends SsoActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initFragment(savedInstanceState, new MineCommonInfoFragment(), R.layout.activity_container);
	}
}

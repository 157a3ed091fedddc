/*
 * Shows an empty special-combo screen: onCreate inflates the layout, then builds a title bar with
 * an empty title and a hidden right button, and initExtra does nothing.
 */
package com.tellevio.android.groupon.activity;

import android.os.Bundle;
import android.view.View;

import com.tellevio.android.R;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.view.TopBarHelper;

/**
 * 特价套餐
 * @deprecated
 */

@Deprecated
public class SpecialComboActivity extends LvmmBaseActivity{
	/**
	 * 标题
	 */
	private TopBarHelper titleBar;

	/**
	 * 初始化组件
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special_combo);

		initHeader();
		initExtra();
	}

	/**
	 * 初始化头部
	 */
	private void initHeader(){
		titleBar = new TopBarHelper(this, true);
		titleBar.getTitleView().setText("");
		titleBar.setup();
		// The right button is set to INVISIBLE, not GONE, so it keeps its space in the bar.
		titleBar.getRightButton().setVisibility(View.INVISIBLE);
	}

	private void initExtra() {

	}	
}

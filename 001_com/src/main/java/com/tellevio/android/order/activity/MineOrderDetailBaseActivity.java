/*
 * Base for order detail screens that provides the ShareInterface actions through a FloatingUtil
 * created in onCreate: share shows it, setOnShareClick forwards the listener, and hide and
 * onDestroy dismiss it.
 */
package com.tellevio.android.order.activity;

import android.os.Bundle;

import com.tellevio.android.Utils.FloatingUtil;
import com.tellevio.android.order.shareinterface.ShareInterface;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;

public class MineOrderDetailBaseActivity extends LvmmBaseActivity implements ShareInterface {
	private FloatingUtil floatingUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// share and setOnShareClick use this field without a null check, so they must not be
		// called before onCreate.
		floatingUtil = new FloatingUtil(this);
	}

	@Override
	public void share() {
		floatingUtil.show();
	}

	@Override
	public void setOnShareClick(FloatingUtil.OnShareClick onShareClick) {
		floatingUtil.setOnShareClick(onShareClick);
	}

	@Override
	public void hide() {
		if (floatingUtil != null) {
			floatingUtil.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (floatingUtil != null) {
			floatingUtil.dismiss();
		}
	}
}

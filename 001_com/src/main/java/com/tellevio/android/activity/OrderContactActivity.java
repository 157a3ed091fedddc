/*
 * Hosts the order-contact screen in a container and picks the fragment from the "from" value of
 * the "bundle" extra. Three ship-related values get ShipOrderContactFragment, and anything else
 * gets OrderContactFragment. The whole bundle becomes the fragment's arguments. The back key is
 * forwarded only to an OrderContactFragment.
 */
package com.tellevio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.tellevio.android.R;
import com.tellevio.android.fragment.OrderContactFragment;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.ship.fragment.ShipOrderContactFragment;

/**
 * 独立的联系人添加页面
 */
public class OrderContactActivity extends LvmmBaseActivity {
	/**
	 * Set only in the non-ship branch. The ship branch declares a local of the same name, so this
	 * field stays null there and onKeyDown forwards nothing.
	 */
	private OrderContactFragment orderContactFragment;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		Intent intent = getIntent();
		// The activity expects this extra; bundle.getString is called on it without a null check.
		Bundle bundle = intent.getBundleExtra("bundle");
		String fromWhere = bundle.getString("from");
        if(TextUtils.equals(fromWhere,"from_group_ship")||TextUtils.equals(fromWhere,"from_ship")||TextUtils.equals(fromWhere,"playmanordership")){
            ShipOrderContactFragment orderContactFragment = new ShipOrderContactFragment();
            orderContactFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, orderContactFragment).commit();
        }else{
            orderContactFragment = new OrderContactFragment();
            orderContactFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, orderContactFragment).commit();
        }
	}

	/**
	 * 按返回键时通知联系人页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && orderContactFragment != null) {
			orderContactFragment.onBackKeyDown();
		}
		// The fragment is told first, and the default back handling still runs after it.
		return super.onKeyDown(keyCode, event);
	}
}

/*
 * Hosts a TrafficFragment under a top bar whose left button goes back and whose right button is
 * hidden. The intent's "bundle" extra becomes the fragment's arguments unchanged, so it must carry
 * the "trafficData" entry the fragment reads. The fragment replaces whatever is in
 * fragment_container.
 */
package com.tellevio.android.traffic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.traffic.fragment.TrafficFragment;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.view.TopBarHelper;

public class TrafficFragmentActivity extends LvmmBaseActivity {
	TrafficFragment fragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ship_barn_activity);

		initTitleBar();
		// 隐藏揽接船报的更新时间
		TextView timeTv = (TextView) findViewById(R.id.barn_board_time);
		timeTv.setVisibility(View.GONE);
		fragment = new TrafficFragment();
		Bundle b = getIntent().getBundleExtra("bundle");
		fragment.setArguments(b);
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
	}

	private void initTitleBar() {
		TopBarHelper helper = new TopBarHelper(this, true);
		helper.getLeftButton().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { onBackPressed(); }
		});
		helper.getTitleView().setText("交通线路");
		helper.getRightButton().setVisibility(View.INVISIBLE);
	}
}

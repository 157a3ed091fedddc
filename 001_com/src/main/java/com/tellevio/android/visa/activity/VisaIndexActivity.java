/*
 * Hosts the visa home page: onCreate adds a VisaIndexFragment to fragment_container, and onResume
 * and onPause report page start and end to StatisticsUtil.
 */
package com.tellevio.android.visa.activity;

import android.os.Bundle;

import com.tellevio.android.R;
import com.tellevio.android.visa.fragment.VisaIndexFragment;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.util.StatisticsUtil;

public class VisaIndexActivity extends LvmmBaseActivity {

    VisaIndexFragment indexFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        indexFragment = new VisaIndexFragment();
        // The fragment gets no arguments, so extras such as the fromActivity flag sent from the
        // all-countries page are not passed to it as arguments.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, indexFragment).commit();
    }

    @Override
	public void onResume() {
		super.onResume();
		StatisticsUtil.onPageStart(this, "VISA010");
	}

	@Override
	public void onPause() {
		super.onPause();
		StatisticsUtil.onPageEnd(this, "VISA010");
	}
}

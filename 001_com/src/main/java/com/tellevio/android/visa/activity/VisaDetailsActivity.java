/*
 * Hosts the visa details page: onCreate puts a VisaDetailsFragment, given the caller's "bundle"
 * extra, into fragment_container. onResume and onPause report page start and end to StatisticsUtil
 * under one shared page code.
 */
package com.tellevio.android.visa.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.visa.fragment.VisaDetailsFragment;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.util.StatisticsUtil;

public class VisaDetailsActivity extends LvmmBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        VisaDetailsFragment fragment = new VisaDetailsFragment();
        fragment.setArguments(getIntent().getBundleExtra("bundle"));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace, not add, so any fragment already in the container is removed first.
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }

    @Override
	public void onResume() {
		super.onResume();
		StatisticsUtil.onPageStart(this, "VISA040");
	}

	@Override
	public void onPause() {
		super.onPause();
		StatisticsUtil.onPageEnd(this, "VISA040");
	}

}

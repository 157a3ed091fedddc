/*
 * Hosts the application-material detail page: onCreate adds a VisaMaterialDetailFragment to
 * fragment_container and gives it the caller's "bundle" extra.
 */
package com.tellevio.android.visa.activity;

import android.os.Bundle;

import com.tellevio.android.R;
import com.tellevio.android.visa.fragment.VisaMaterialDetailFragment;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;

/**
 * 申请材料详情
 */
public class VisaMaterialDetailActivity extends LvmmBaseActivity {

    VisaMaterialDetailFragment detailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        detailFragment = new VisaMaterialDetailFragment();
        Bundle bundle = getIntent().getBundleExtra("bundle");
        detailFragment.setArguments(bundle);
        // add does not remove what the container already holds, and the arguments have to be set
        // before this commit.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, detailFragment).commit();
    }
}

/*
 * Hosts the visa list page: onCreate inflates the container layout, gives a VisaListFragment the
 * caller's "bundle" extra, sets up the top bar, and then commits the fragment into
 * fragment_container. onResume and onPause report page start and end to StatisticsUtil.
 */
package com.tellevio.android.visa.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;

import com.tellevio.android.R;
import com.tellevio.android.visa.fragment.VisaListFragment;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.base.view.TopBarHelper;

public class VisaListActivity extends LvmmBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        VisaListFragment fragment = new VisaListFragment();
        fragment.setArguments(getIntent().getBundleExtra("bundle"));
        // The bar is built before the commit, and the fragment attaches only when the transaction
        // runs later, so the bar already exists by then.
        initTitleBar();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }

    private void initTitleBar() {
        TopBarHelper titleBar = new TopBarHelper(this, true);
        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back only finishes, which returns to whichever page opened the list.
                finish();
            }
        });
        titleBar.getTitleView().setText("签证列表");
        titleBar.getRightButton().setVisibility(View.INVISIBLE);
    }

    @Override
	public void onResume() {
		super.onResume();
		StatisticsUtil.onPageStart(this, "VISA030");
	}

	@Override
	public void onPause() {
		super.onPause();
		StatisticsUtil.onPageEnd(this, "VISA030");
	}
}

/*
 * Hosts the travel date and copies page: onCreate clears the shared selection's check-in date,
 * sets up a top bar whose left button finishes, and puts a VisaDateSelectFragment holding the
 * caller's "bundle" extra into fragment_container. Results that come back to the activity are
 * passed on to that fragment. The static VisaSelectionHolder keeps the selection outside any one
 * activity instance.
 */
package com.tellevio.android.visa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tellevio.android.R;
import com.tellevio.android.visa.fragment.VisaDateSelectFragment;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.bean.PageDataCache;
import com.alsaria.base.view.TopBarHelper;

public class VisaDateSelectActivity extends LvmmBaseActivity {

    private VisaDateSelectFragment dateSelectFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // The date is cleared before the fragment exists, so a date left in the static cache by an
        // earlier visit is not shown as already chosen.
        VisaSelectionHolder.selection.setCheckIndate(null);
        initTitleBar();
        dateSelectFragment = new VisaDateSelectFragment();
        Bundle bundle = getIntent().getBundleExtra("bundle");
        dateSelectFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(
                R.id.fragment_container, dateSelectFragment)
                .commit();
    }

    private void initTitleBar() {
        TopBarHelper titleBar = new TopBarHelper(this, true);
        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleBar.getTitleView().setText("预计出行日期和份数");
        titleBar.getRightButton().setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded unfiltered, so the fragment must check requestCode itself.
        if (dateSelectFragment != null) {
            dateSelectFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** The date page's selection, its check-in date the visa's day. */
    public static final class VisaSelectionHolder {
        /**
         * The field is static, so one instance is shared across the process and keeps its values
         * after this activity ends.
         */
        public static final PageDataCache selection = new PageDataCache();

        private VisaSelectionHolder() {
        }
    }
}

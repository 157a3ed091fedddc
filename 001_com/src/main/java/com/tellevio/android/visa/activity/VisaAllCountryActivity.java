/*
 * Hosts the all-countries visa page: onCreate inflates the layout, builds the top bar, then puts a
 * VisaAllCountryFragment into content_fragment and gives it the Bundle stored under the "bundle"
 * extra. onResume and onPause report page start and end to StatisticsUtil under the same page
 * code, so the two calls must stay paired.
 */
package com.tellevio.android.visa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tellevio.android.R;
import com.tellevio.android.visa.fragment.VisaAllCountryFragment;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.base.view.TopBarHelper;

/**
 * 全部签证国家/地区
 */
public class VisaAllCountryActivity extends LvmmBaseActivity {

    private TopBarHelper titleBar;
    private VisaAllCountryFragment countryFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.visa_activity_all_country);
        initTitleBar();
        countryFragment = new VisaAllCountryFragment();
        // The fragment gets the caller's "bundle" extra as it is, so its arguments are null when
        // the intent carries none.
        countryFragment.setArguments(getIntent().getBundleExtra("bundle"));
        getSupportFragmentManager().beginTransaction().replace(R.id.content_fragment, countryFragment).commit();
    }

    private void initTitleBar() {
        titleBar = new TopBarHelper(this, true);
        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back opens VisaIndexActivity with fromActivity set to true inside its own
                // "bundle" extra, and does not finish this page.
                Intent it = new Intent(VisaAllCountryActivity.this, VisaIndexActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("fromActivity", true);
                it.putExtra("bundle", bundle);
                VisaAllCountryActivity.this.startActivity(it);
            }
        });
        titleBar.getTitleView().setText("全部签证国家/地区");
        // INVISIBLE hides the right button but keeps its space in the bar, which GONE would not.
        titleBar.getRightButton().setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsUtil.onPageStart(VisaAllCountryActivity.this, "VISA020");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtil.onPageEnd(VisaAllCountryActivity.this, "VISA020");
    }
}

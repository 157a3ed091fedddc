/*
 * Shows the full list of popular domestic regions by hosting a HolidayDomesticMoreFragment in a
 * generic container layout. A title bar sits above it; its back button finishes the activity and
 * its right button is hidden.
 */
package com.tellevio.android.holiday.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;

import com.tellevio.android.R;
import com.tellevio.android.holiday.fragment.HolidayDomesticMoreFragment;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.view.TopBarHelper;

/**
 * for domestic popular sites list
 */
public class HolidayDomesticMoreActivity extends LvmmBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        initTitleBar();
        HolidayDomesticMoreFragment fragment = new HolidayDomesticMoreFragment();
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        // A plain commit is used. onCreate runs before any instance state is saved.
        transaction.commit();
    }
    
    private void initTitleBar() {
        TopBarHelper topBarHelper = new TopBarHelper(this, true);
        topBarHelper.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        topBarHelper.getTitleView().setText("全部热门地区");
        // INVISIBLE hides the right button but keeps its space, so the title stays where it would
        // be with the button present.
        topBarHelper.getRightButton().setVisibility(View.INVISIBLE);
    }
}

package com.tellevio.android.visa.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.visa.fragment.VisaProvinceSelectedFragment;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;

public class VisaProvinceSelectedActivity extends LvmmBaseActivity {

    private VisaProvinceSelectedFragment provinceFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        provinceFragment = new VisaProvinceSelectedFragment();
        // Unlike the other visa screens, all intent extras are passed, not the "bundle" extra, so
        // callers must put values directly on the intent.
        provinceFragment.setArguments(getIntent().getExtras());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, provinceFragment);
        transaction.commit();
    }
}

/*
 * Hosts one HolidayChangeHotelCombFragment, passing it the Bundle stored under the intent's
 * "bundle" extra as its arguments.
 */
package com.alsaria.route.order.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.route.R;
import com.alsaria.route.order.fragment.HolidayChangeHotelCombFragment;

/**
 * 承载 HolidayChangeHotelCombFragment 的容器页面
 */
public class HolidayChangeHotelCombActivity extends LvmmBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        getWindow().setBackgroundDrawable(null);
        Intent intent = getIntent();
        // getBundleExtra returns null when the extra is absent, and the fragment then gets null
        // arguments.
        Bundle bundle = intent.getBundleExtra("bundle");
        HolidayChangeHotelCombFragment detailHotelFragment = new HolidayChangeHotelCombFragment();
        detailHotelFragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace runs on every onCreate, including after recreation, so any fragment restored
        // into fragment_container is swapped for a fresh one built from the current intent.
        fragmentTransaction.replace(R.id.fragment_container, detailHotelFragment);
        fragmentTransaction.commit();
    }

}

/*
 * Hosts a single HolidayChangeTrafficFragment in the shared container layout, giving it the Bundle
 * stored under the "bundle" extra as its arguments; the fragment does all the work.
 */
package com.alsaria.route.order.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.route.R;
import com.alsaria.route.order.fragment.HolidayChangeTrafficFragment;

public class HolidayChangeTrafficActivity extends LvmmBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        getWindow().setBackgroundDrawable(null);
        // If the extra is absent, getBundleExtra returns null and the fragment gets null
        // arguments.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        HolidayChangeTrafficFragment hotelFragment = new HolidayChangeTrafficFragment();
        hotelFragment.setArguments(bundle);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // replace leaves only this fragment in the container.
        transaction.replace(R.id.fragment_container, hotelFragment);
        transaction.commit();
    }
}

/*
 * Hosts HolidayDateSelectFragment in one container, passing the intent's "bundle" extra as its
 * arguments, and forwards activity results to it.
 */
package com.tellevio.android.holiday.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.holiday.fragment.HolidayDateSelectFragment;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;

/**
 * 选择日期 国际 出境
 */
public class HolidayDateSelectAbroadActivity extends LvmmBaseActivity {

    private HolidayDateSelectFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_container);

        Intent intent = getIntent();
        // The bundle is handed over as is; if the extra is absent, the fragment gets null
        // arguments.
        Bundle bundle = intent.getBundleExtra("bundle");
        fragment = new HolidayDateSelectFragment();
        fragment.setArguments(bundle);
        androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results are passed on by hand so the fragment sees results delivered to this activity.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, intent);
        }
    }
}

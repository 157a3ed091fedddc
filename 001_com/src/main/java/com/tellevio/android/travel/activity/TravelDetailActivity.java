/*
 * Hosts a TravelDetailFragment in R.id.content and passes on the "bundle" extra of its Intent as
 * the fragment's arguments. Callers can hand it an already loaded trip through showTravel. It also
 * reports page resume and pause to StatisticsUtil.
 */
package com.tellevio.android.travel.activity;

import android.os.Bundle;

import com.tellevio.android.R;
import com.tellevio.android.travel.activity.base.BaseTravelActivty;
import com.tellevio.android.travel.bean.TravelMode;
import com.tellevio.android.travel.fragment.TravelDetailFragment;
import com.alsaria.base.util.StatisticsUtil;

/**
 * 单个行程详情接
 *
 */
public class TravelDetailActivity extends BaseTravelActivty {

    private TravelDetailFragment fragment;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.microtravel_detail);
        Bundle bundle = this.getIntent().getBundleExtra("bundle");
        fragment = new TravelDetailFragment(this);
        fragment.setArguments(bundle);
        this.getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
    }

    /**
     * 将传入的行程实例交给fragment显示.
     *
     * @param object
     */
    public void showTravel(final Object object) {
        // needLoad is cleared even when object is null. A non-null object must be a TravelMode, or
        // the cast throws ClassCastException.
        if (fragment != null) {
            fragment.needLoad = false;
            if (object != null) {
                fragment.setTravel((TravelMode) object);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Resume and pause report the same page key, so each pair of calls matches.
        StatisticsUtil.onPageResume(this, "W003");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtil.onPagePause(this, "W003");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both calls are only requests that the VM may ignore.
        System.gc();
        System.runFinalization();
    }
}

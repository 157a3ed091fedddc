/*
 * Routable "my travels" screen that shows MineTravelFragment and forwards clicks and call-type
 * dispatches to it. Launch extras under "bundle" become the fragment's arguments only when they
 * are present.
 */
package com.alsaria.travelnote.fuck.activity;

import android.os.Bundle;
import android.view.View;

import com.alsaria.android.account.pbc.login.SsoActivity;
import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.fragment.MineTravelFragment;
import com.alsaria.travelnote.fuck.utils.ICallBcak;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 我的游记主界面
 *
 */
@Target(path = "/travelnote/MineTravelActivity")
public class MineTravelActivity extends SsoActivity {
    private MineTravelFragment travelFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        travelFragment = new MineTravelFragment();
        Bundle extras=getIntent().getBundleExtra("bundle");
        if(extras!=null){
        	travelFragment.setArguments(extras);
        }
        // showFragment receives the saved state, the fragment and the shared container layout.
        super.showFragment(savedInstanceState, travelFragment, R.layout.activity_container);
    }

    /**
     * Clicks are handed to the fragment and then reported to the analytics helper, which happens
     * even if the fragment does not exist.
     */
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (travelFragment != null) {
        	travelFragment.onClick(v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Forwards the call type unchanged; nothing happens before the fragment has been created in
     * onCreate.
     */
    public void dispatchCallType(ICallBcak.CallType type) {
        if (travelFragment != null) {
        	travelFragment.dispatchCallType(type);
        }
    }
}

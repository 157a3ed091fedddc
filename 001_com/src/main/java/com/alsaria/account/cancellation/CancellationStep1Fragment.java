/*
 * First step of the flow, placed by the activity without a back-stack entry, and it clears the
 * host toolbar title on view creation. Its next button pushes step two with a back-stack entry, so
 * back from step two returns here, while back from here finishes the activity.
 */
package com.alsaria.account.cancellation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsaria.account.R;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CancellationStep1Fragment extends LvmmBaseFragment {

    private CancellationActivity hostActivity;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hostActivity = (CancellationActivity) getActivity();
        // 修改Activity中Toolbar的标题
        hostActivity.setToolBarTitle("");

        View view = inflater.inflate(R.layout.fragment_cancellcation_setp1, container,false);

        view.findViewById(R.id.tv_next_step).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // true adds a back-stack entry so the activity's back handlers can return to this
                // step.
                hostActivity.switchFragment(new CancellationStep2Fragment(),true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return view;
    }

}

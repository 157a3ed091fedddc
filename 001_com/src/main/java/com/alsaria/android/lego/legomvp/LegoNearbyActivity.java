package com.alsaria.android.lego.legomvp;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.alsaria.android.foundation.framework.component.LvmmBaseSensorActivity;

/**
 * A lego template page on its own screen ("lego/LegoNearbyActivity"): a NearbyFragment filling
 * the window, with the intent's extras (templateId, legoType, previewFlag) as its arguments.
 */
public class LegoNearbyActivity extends LvmmBaseSensorActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(View.generateViewId());
        setContentView(content);
        if (savedInstanceState == null) {
            NearbyFragment fragment = new NearbyFragment();
            Bundle arguments = getIntent().getExtras();
            fragment.setArguments(arguments != null ? arguments : new Bundle());
            getSupportFragmentManager().beginTransaction().add(content.getId(), fragment).commit();
        }
    }
}

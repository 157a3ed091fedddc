/*
 * The route in @Target reaches this screen. It holds no state of its own and places one
 * CompleteTraverFragment in its container, passing on the caller's data.
 */
package com.alsaria.comminfo.ui.activity;

import android.os.Bundle;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.comminfo.R;
import com.alsaria.comminfo.ui.fragment.CompleteTraverFragment;

/**
 * 补全游玩人信息: hosts CompleteTraverFragment with the "bundle" extra as its arguments.
 */
@Target(path = "/comminfo/CompleteTraverActivity")
public class CompleteTraverActivity extends LvmmBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);

        CompleteTraverFragment fragment = new CompleteTraverFragment();
        // The fragment gets its input as the Bundle stored under the "bundle" extra; if the intent
        // has no such extra, getBundleExtra gives null and the fragment has no arguments.
        fragment.setArguments(getIntent().getBundleExtra("bundle"));
        // replace, not add, so the container shows only this fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }
}

/*
 * Runs the account-cancellation flow as one screen: it reads the user's mobile number from the
 * launching Intent, inflates a toolbar and a fragment container, and shows step one on a fresh
 * start. The step fragments call back into it to set the toolbar title, swap the visible step and
 * read the mobile number. The toolbar back button and the hardware back key both pop the fragment
 * back stack first. When nothing is left to pop, the toolbar finishes the activity and the key
 * falls through to the default handling.
 */
package com.alsaria.account.cancellation;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alsaria.account.R;
import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@Target(path = "/account/CancellationActivity")
public class CancellationActivity extends LvmmBaseActivity {

    private LvmmToolBarView toolBar;
    /**
     * Stays null when the Intent has no "USER_MOBILE" extra; step two then shows and sends that
     * null as is.
     */
    private String userMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 启动页面时从Intent获取数据
        Intent intent = getIntent();
        if (intent != null) {
            userMobile = intent.getStringExtra("USER_MOBILE");
        }

        setContentView(R.layout.activity_cancellation);
        toolBar = findViewById(R.id.toolBar);
        toolBar.setBackClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // 判断是否还有上一个Fragment，如果有则返回上一个，否则finish
                if (!getSupportFragmentManager().popBackStackImmediate()) {
                    finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Only on a fresh start; after recreation the fragment manager restores the current step
        // itself, and adding step one again would put a second fragment over it.
        if (savedInstanceState == null) {
            switchFragment(new CancellationStep1Fragment(), false);
        }
    }

    public void setToolBarTitle(String title) {
        toolBar.setTitle(title);
    }

    /**
     * Replaces whatever step is in the container. With addToBackStack true, the entry is named
     * after the fragment's simple class name, so back returns to the previous step; with false
     * (used for step one) there is nothing to pop. commitAllowingStateLoss lets a switch run even
     * after state is saved, as from a network callback, but such a change is lost if the activity
     * is later restored.
     */
    public void switchFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container, fragment);
        if (addToBackStack) {
            ft.addToBackStack(fragment.getClass().getSimpleName());
        }
        ft.commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consumes the key only when a previous step was popped, so back on step one reaches
            // the default handling.
            if (getSupportFragmentManager().popBackStackImmediate()) {
                return true; // 已经处理了返回键
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public String getUserMobile() {
        return userMobile;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so the colour is reapplied after returning from other screens.
        DisplayUtils.setStatusBarColor(this, R.color.color_ffffff);
    }
}

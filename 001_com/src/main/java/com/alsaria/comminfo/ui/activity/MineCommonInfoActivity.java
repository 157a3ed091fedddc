/*
 * Routed screen that shows the personal common-info fragment in the shared container layout, with
 * no arguments passed to it.
 */
package com.alsaria.comminfo.ui.activity;

import android.os.Bundle;

import com.alsaria.android.account.pbc.login.SsoActivity;
import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.comminfo.R;
import com.alsaria.comminfo.ui.fragment.MineCommonInfoFragment;

/**
 * @description 个人中心常用信息
 */
@Target(path = "/comminfo/MineCommonInfoActivity")
public class MineCommonInfoActivity extends SsoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.showFragment(savedInstanceState, new MineCommonInfoFragment(), R.layout.activity_container);
    }

}

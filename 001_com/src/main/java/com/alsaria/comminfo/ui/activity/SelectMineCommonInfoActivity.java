/*
 * Picks one selection fragment from boolean flags in the intent's "bundle" extra: traveller,
 * address or invoice. It shows the chosen fragment with the whole bundle as its arguments.
 */
package com.alsaria.comminfo.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.alsaria.android.account.pbc.login.SsoActivity;
import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.comminfo.R;
import com.alsaria.comminfo.ui.fragment.SelectAddressInfoFragment;
import com.alsaria.comminfo.ui.fragment.SelectInvoiceInfoFragment;
import com.alsaria.comminfo.ui.fragment.SelectTraverInfoFragment;

/**
 * @description 选择常用信息：发票，地址，旅游者
 */
@Target(path = "/comminfo/SelectMineCommonInfoActivity")
public class SelectMineCommonInfoActivity extends SsoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initFragment(savedInstanceState);
    }

    private void initFragment(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // With no bundle, only the parent's onCreate runs and no fragment is shown.
        if (bundle == null) {
            super.onCreate(savedInstanceState);
            return;
        }
        boolean getTraverInfo = bundle.getBoolean("getTraverInfo", false);//是否选择旅游者
        boolean getAddressInfo = bundle.getBoolean("getAddressInfo", false);//是否选择联系人地址
        boolean getInvoiceInfo = bundle.getBoolean("getInvoiceInfo", false);//是否选择发票
        // The flags are checked in a fixed priority order. For example, a bundle with both
        // getTraverInfo and getInvoiceInfo true opens only the traveller fragment.
        if (getTraverInfo) {
            SelectTraverInfoFragment selectTraverInfoFragment = new SelectTraverInfoFragment();
            if (selectTraverInfoFragment.getArguments() == null) {
                selectTraverInfoFragment.setArguments(bundle);
            }
            super.showFragment(savedInstanceState, selectTraverInfoFragment, R.layout.activity_container);
        } else if (getAddressInfo) {
            SelectAddressInfoFragment selectAddressInfoFragment = new SelectAddressInfoFragment();
            if (selectAddressInfoFragment.getArguments() == null) {
                selectAddressInfoFragment.setArguments(bundle);
            }
            super.showFragment(savedInstanceState, selectAddressInfoFragment, R.layout.activity_container);
        } else if (getInvoiceInfo) {
            SelectInvoiceInfoFragment selectInvoiceInfoFragment = new SelectInvoiceInfoFragment();
            if (selectInvoiceInfoFragment.getArguments() == null) {
                selectInvoiceInfoFragment.setArguments(bundle);
            }
            super.showFragment(savedInstanceState, selectInvoiceInfoFragment, R.layout.activity_container);
        } else {
            super.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Key events go to the parent's handling here, unlike the single-fragment hosts that hand them
     * to their fragment.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}

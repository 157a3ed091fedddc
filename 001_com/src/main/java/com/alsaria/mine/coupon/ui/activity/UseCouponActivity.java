/*
 * Coupon-use screen that passes its launch bundle, read from the intent extra "bundle", to a
 * UseCouponFragment, and sends key presses and back presses to that fragment. Without a bundle the
 * activity finishes before any fragment is made, so fragment stays null and key and back handling
 * fall back to the default behaviour.
 */
package com.alsaria.mine.coupon.ui.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.mine.R;
import com.alsaria.mine.coupon.ui.fragment.UseCouponFragment;

/**
 * 不带优惠券使用
 */
public class UseCouponActivity extends LvmmBaseActivity {

    UseCouponFragment fragment;
    private TopBarHelper titleBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        titleBar = new TopBarHelper(this, true);
        titleBar.init();
        titleBar.getTitleView().setText("使用优惠券");
        titleBar.getRightView().setVisibility(View.INVISIBLE);


        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle == null) {
            finish();
            return;
        }

        fragment = new UseCouponFragment();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        // Setting the arguments before commit is enough, because the transaction runs later, by
        // which time the fragment already has them.
        fragment.setArguments(bundle);
        transaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (fragment != null) {
            // The fragment's return value decides whether the key is consumed, and the default
            // handling is skipped whenever a fragment exists.
            return fragment.handleKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        if (fragment != null) {
            // Lets the fragment deliver its result before super.onBackPressed finishes the
            // activity.
            fragment.finishWithResult();
        }
        super.onBackPressed();
    }

}

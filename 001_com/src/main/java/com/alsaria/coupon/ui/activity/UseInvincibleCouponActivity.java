/*
 * Mirrors the plain use-coupon screen for UseInvincibleCouponFragment. The action bar is set up
 * first, and then the intent's "bundle" extra, kept in couponBundle, becomes the fragment's
 * arguments. A missing extra finishes the activity. Otherwise key events are answered by the
 * fragment, and back presses call its finishWithResult(false) before the default back handling.
 */
package com.alsaria.coupon.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.coupon.R;
import com.alsaria.coupon.ui.fragment.UseInvincibleCouponFragment;

@Target(path = "/coupon/UseInvincibleCouponActivity")
public class UseInvincibleCouponActivity extends LvmmBaseActivity {

    UseInvincibleCouponFragment fragment;
    Bundle couponBundle;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // The action bar is built before the bundle check, so it is set up even when the activity
        // then finishes.
        setupActionBar();
        showCouponFragment();
    }

    private void setupActionBar() {
        ActionBarView actionBarView = new ActionBarView(this, true);
        actionBarView.showIcon();
        TextView textView = actionBarView.showTitle();
        textView.setText("");
        actionBarView.showMenuOne().setVisibility(View.INVISIBLE);
    }

    private void showCouponFragment() {
        couponBundle = getIntent().getBundleExtra("bundle");
        if(couponBundle==null){
            finish();
            // Returning here leaves fragment null, which the key and back handlers below check
            // before delegating.
            return;
        }
        fragment = new UseInvincibleCouponFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        fragment.setArguments(couponBundle);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (fragment
                != null) {
            // Each key event is consumed or rejected by the fragment alone while it exists.
            return fragment.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        if (fragment
                != null) {
            fragment.finishWithResult(false);
        }
        super.onBackPressed();
    }
}

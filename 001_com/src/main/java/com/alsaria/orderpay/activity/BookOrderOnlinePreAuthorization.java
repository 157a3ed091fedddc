/*
 * Hosts OrderPayVstPayCardFragment as the only content of a generic container screen. It sets the
 * page background and builds an action bar with the right icon hidden. It then hands that action
 * bar and the launch intent's "bundle" extra to the fragment, and places the fragment in the
 * container.
 */
package com.alsaria.orderpay.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.fragment.OrderPayVstPayCardFragment;

public class BookOrderOnlinePreAuthorization extends LvmmBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        FrameLayout main = (FrameLayout) findViewById(R.id.fragment_container);
        main.setBackgroundColor(getResources().getColor(R.color.default_page_bg));
        ActionBarView actionBarView = new ActionBarView(BookOrderOnlinePreAuthorization.this, true);
        actionBarView.getLeftView();
        actionBarView.getRightIconView().setVisibility(View.INVISIBLE);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        OrderPayVstPayCardFragment preAuthorFragment = new OrderPayVstPayCardFragment();
        preAuthorFragment.setActionBarView(actionBarView);
        preAuthorFragment.setArguments(bundle);
        FragmentTransaction fmt = getSupportFragmentManager().beginTransaction();
        fmt.replace(R.id.fragment_container, preAuthorFragment);
        // commitAllowingStateLoss lets the transaction run even after the activity state has been
        // saved. The catch is that the change may be lost on restore.
        fmt.commitAllowingStateLoss();
    }

}

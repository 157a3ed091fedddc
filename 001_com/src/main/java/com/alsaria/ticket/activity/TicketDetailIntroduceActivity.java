/*
 * Opens the product introduction screen. It builds TicketDetailIntroduceFragment with the intent's
 * "bundle" extra as its arguments and adds it to the shared container layout. The top bar gets an
 * empty title and a hidden right-hand view.
 */
package com.alsaria.ticket.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.ticket.R;
import com.alsaria.ticket.fragment.TicketDetailIntroduceFragment;

/**
 * 票类详情产品详情
 *
 */
public class TicketDetailIntroduceActivity extends LvmmBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        initTitleBar();
        TicketDetailIntroduceFragment fragment = new TicketDetailIntroduceFragment();
        fragment.setArguments(getIntent().getBundleExtra("bundle"));
        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
        // add, unlike replace, leaves any fragment already in the container in place.
        mTransaction.add(R.id.fragment_container, fragment);
        mTransaction.commit();
    }

    private void initTitleBar() {
        TopBarHelper helper = new TopBarHelper(this,true);
        helper.init();
        helper.getTitleView().setText("");
        helper.getRightView().setVisibility(View.INVISIBLE);
    }
}

/*
 * Opens a ticket-tracking order detail screen. It sets up an action bar and reads a serialized
 * order response from the launching intent under the key "TicketTrack". It then hands that
 * response to a TicketTrackFragment placed in the container layout, and if the extra is missing
 * the activity finishes at once.
 */
package com.alsaria.mine.order.track.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.mine.R;
import com.alsaria.mine.order.track.ui.TicketTrackFragment;

public class TicketTrackActivity extends LvmmBaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        ActionBarView actionBarView = new ActionBarView(this,true);
        actionBarView.showIcon();
        actionBarView.showTitle().setText("订单详情");
        // INVISIBLE rather than GONE keeps the menu slot's space in the bar while hiding it.
        actionBarView.showMenuOne().setVisibility(View.INVISIBLE);
        RopBaseOrderResponse ropBaseOrderResponse = (RopBaseOrderResponse) getIntent().getSerializableExtra("TicketTrack");

        // Returning right after finish keeps the fragment from being built without an order; the
        // order is then re-packed under the same key as fragment arguments.
        if(ropBaseOrderResponse == null){
           finish();
           return;
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("TicketTrack",ropBaseOrderResponse);

        TicketTrackFragment ticketTrackFragment = new TicketTrackFragment();
        ticketTrackFragment.setArguments(bundle);

        FragmentManager fragmentManager  = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction  = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container,ticketTrackFragment);
        // commitAllowingStateLoss lets the replace go through even after instance state was saved,
        // accepting that it may not survive a restore.
        fragmentTransaction.commitAllowingStateLoss();

    }

}

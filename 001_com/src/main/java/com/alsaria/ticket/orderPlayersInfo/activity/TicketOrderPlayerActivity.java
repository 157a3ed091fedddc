package com.alsaria.ticket.orderPlayersInfo.activity;

import android.os.Bundle;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.ticket.R;
import com.alsaria.ticket.orderPlayersInfo.fragment.OrderPlayersInfoFragment;

/**
 * The players step of a ticket booking: SubmitOrderView opens it with the checked order, the
 * goods' travellers and the contact in "bundle"; OrderPlayersInfoFragment fills them in. The
 * fragment goes in under this class's simple name, which the players adapters look it up by.
 */
@Target(path = "/ticket/TicketOrderPlayerActivity")
public class TicketOrderPlayerActivity extends LvmmBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        OrderPlayersInfoFragment fragment = new OrderPlayersInfoFragment();
        fragment.setArguments(getIntent().getBundleExtra("bundle"));
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment, TicketOrderPlayerActivity.class.getSimpleName())
                .commit();
    }
}

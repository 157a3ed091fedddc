/*
 * Picks the booking screen from the intent's "bundle" extra. Group-buy tickets get
 * SpecialTicketBookFragment and everything else gets TicketBookFragment. The chosen fragment
 * receives the bundle as its arguments and handles key events in place of the activity.
 */
package com.alsaria.ticket.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.search.pbc.bean.RopTicketSearchBean;
import com.alsaria.ticket.R;
import com.alsaria.ticket.specialTicketBookMvp.view.fragment.SpecialTicketBookFragment;
import com.alsaria.ticket.ticketBookMvp.view.fragment.TicketBookFragment;

@Target(path = "/ticket/TicketBookActivity")
public class TicketBookActivity extends LvmmBaseActivity {
    private LvmmBaseFragment contentFragment;

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // Both values stay null when the bundle is missing, which leads to TicketBookFragment.
        String goodsType = null;
        String fromWhere = null;
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            fromWhere = bundle.getString("from");
            goodsType = bundle.getString("clientGoodsType");//门票类型
        }
        AppLogger.logError("TicketBookActivity " + " onCreate()" + " fromWhere:" + fromWhere + ",,goodsType:" + goodsType);
        // For example, from="from_group_ticket" chooses the special fragment, and so does
        // from="from_ticket" with goods type "TUANGOU". from="from_ticket" with any other type
        // chooses the regular fragment. Calling equals on the literals handles null values.
        if ("from_group_ticket".equals(fromWhere) || ("from_ticket".equals(fromWhere) && RopTicketSearchBean.TICKET_PRODUCT_TYPE.TUANGOU.name().equals(goodsType))) {
            contentFragment = new SpecialTicketBookFragment();
        } else {
            contentFragment = new TicketBookFragment();
        }
        // The bundle may be null here, in which case the fragment gets no arguments.
        contentFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, contentFragment, TicketBookActivity.class.getSimpleName())
                .commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment's return value is used directly in place of the default. Since onCreate
        // always assigns one of these two types, the final branch runs only when contentFragment
        // is null.
        if (contentFragment instanceof TicketBookFragment) {
            return contentFragment.onKeyDown(keyCode, event);
        } else if (contentFragment instanceof SpecialTicketBookFragment) {
            return contentFragment.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
